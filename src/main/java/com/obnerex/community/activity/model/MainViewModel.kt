/*
 * Holds the main screen's state as LiveData and fills it from the splash stages. startSplash waits
 * for the first non-null community URL. It builds the stage sequence from produceSplashStages,
 * with suspending checks for page load, WebKit version, access, network, auth config and a
 * connection test, then hands each stage to onStage in arrival order. onStage maps each stage to
 * progress, content, an error string resource or the invalid-WebKit warning. The developer FAB and
 * menu are driven separately by onFabClicked and the process-wide hide flag.
 */
package com.obnerex.community.activity.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.testConnection
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.end
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.Timing
import com.obnerex.community.splash.produceSplashStages
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The main screen's state, driven by the splash stages while the community loads.
 */
class MainViewModel : ViewModel() {
    /**
     * Read once when the view model is created; typed as LiveData so the screen cannot change it.
     */
    val isNativeNavExperience: LiveData<Boolean> = MutableLiveData(GlobalServices.facade.nativeNavigation)
    val webkitVersion = MutableLiveData<Int>()
    val shouldShowInvalidWebKit = MutableLiveData(false)
    val isTabAuthenticated = MutableLiveData(false)
    val shouldShowContent = MutableLiveData(false)
    val showProgress = MutableLiveData(false)

    /** The error to show, as a string resource; null for none. */
    val errorMessage = MutableLiveData<Int?>()

    /** True while the developer menu is to be shown. */
    val showDevMenu = MutableLiveData(false)

    /**
     * Recomputed on every read and not observable, so a change reaches the layout only when the
     * binding is invalidated.
     */
    val shouldShowFabButton: Boolean
        get() = GlobalServices.sdkManager.isDevSupportEnabled() && !fabHiddenForThisSession

    fun onFabClicked(show: Boolean) {
        showDevMenu.value = show
    }

    fun hideFabForThisSession() {
        fabHiddenForThisSession = true
    }

    fun startSplash(webView: CommunityWebView, timing: Timing = Timing()) {
        viewModelScope.launch {
            val community = CurrentCommunityUrlManager.currentCommunityUrl.filterNotNull().first()
            // The auth config check returns false if no rest client appears within
            // timing.communityLoadTimeout. The connection test runs on Dispatchers.IO, which keeps
            // the network call off the main thread.
            val stages = produceSplashStages(
                awaitCommunityLoaded = { webView.pageLoaded.await() },
                awaitWebkitVersion = { WebkitManager.version() },
                awaitAccessResult = { AccessFaultManager.awaitAccessResult(GlobalServices.userManager, community) },
                hasNetworkFlow = { GlobalServices.networkConnectivity.isOnline() },
                awaitAuthConfigLoaded = {
                    withTimeoutOrNull(timing.communityLoadTimeout) { GlobalServices.userManager.restClient.filterNotNull().first() } != null
                },
                testBaseDocumentConnection = { withContext(Dispatchers.IO) { testConnection(community) } },
                timing = timing,
            )
            // Stages are handled one at a time on viewModelScope's main dispatcher, so setting
            // value on the LiveData is allowed here.
            for (stage in stages) onStage(stage)
        }
    }

    /**
     * Kept in the companion so it is shared by every MainViewModel and lasts until the process
     * ends.
     */
    private companion object {
        /** For the life of the process. */
        var fabHiddenForThisSession = false
    }

    private fun onStage(stage: Stage) {
        GlobalServices.logger.i("Splash stage: $stage")
        when (stage) {
            Stage.Start -> Unit
            Stage.ShowProgress -> showProgress.value = true
            // Loading clears any earlier error and the progress bar. It ends the cold-start marker
            // on the global scope, so the end does not depend on this view model.
            Stage.CommunityLoaded -> {
                showProgress.value = false
                errorMessage.value = null
                shouldShowContent.value = true
                GlobalServices.globalLaunch { GlobalServices.markerScope.end(GlobalMarker.ColdStart) }
            }
            is Stage.AccessResultReceived -> if (stage.accessResult is AccessFaultManager.AccessResult.Denied) {
                errorMessage.value = R.string.community_access_denied
            }
            is Stage.WebkitVersionReceived -> (stage.version as? WebkitManager.Version.Invalid)?.let {
                webkitVersion.value = it.major
                shouldShowInvalidWebKit.value = true
            }
            Stage.Error.NetworkConnectivityLost -> errorMessage.value = R.string.splash_device_offline
            is Stage.Error.TestConnectionError -> errorMessage.value = R.string.community_request_failed_error
            Stage.Error.AuthConfigNotLoaded -> errorMessage.value = R.string.splash_auth_config_error
        }
    }
}
