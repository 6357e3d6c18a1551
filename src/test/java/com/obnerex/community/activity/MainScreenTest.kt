/*
 * Checks the main web view screen against a local community site. The tests cover the community
 * loading and showing its content, an old WebView showing the update notice, an unreachable
 * community showing the connection error, the splash stages ending on errors, which URLs belong to
 * the community, and the bottom navigation setting. open sets the WebView version, waits until the
 * cold start marker is running and then builds the activity. The tests then idle the main looper
 * until the screen reaches the state they expect.
 */
package com.obnerex.community.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.isStarted
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import com.obnerex.community.sdk.contains
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.Timing
import com.obnerex.community.splash.produceSplashStages
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : WithSite() {
    private fun open(webViewVersion: String = "120.0.6099.43"): CommunitiesWebviewActivity {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = webViewVersion })
        // Waits until the app's start is under way; the first test later waits for this marker to
        // end.
        idleUntil { GlobalServices.markerScope.isStarted(GlobalMarker.ColdStart) }
        return Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup().get()
    }

    private fun CommunitiesWebviewActivity.view(id: Int) = findViewById<View>(id)

    private fun CommunitiesWebviewActivity.snackbarText() = findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    @Test
    fun theCommunityLoadsInTheWebViewAndTheContentShows() {
        val main = open()
        // The load is asked for asynchronously, so the test idles until a URL is set.
        idleUntil { shadowOf(main.webView).lastLoadedUrl != null }
        assertEquals(site.url, shadowOf(main.webView).lastLoadedUrl)
        // Nothing loads pages here, so the test reports the page as finished itself.
        main.webView.webViewClient.onPageFinished(main.webView, site.url)
        idleUntil { main.view(R.id.contentContainer).visibility == View.VISIBLE && !GlobalServices.markerScope.isStarted(GlobalMarker.ColdStart) }
        assertEquals(View.GONE, main.view(R.id.invalidWebkitContainer).visibility)
        assertEquals(View.GONE, main.view(R.id.fabMenu).visibility)
        // Expects an empty developer menu in this setup.
        assertTrue(GlobalServices.sdkManager.getDevActions(main).isEmpty())
        assertEquals(View.GONE, main.view(R.id.bottomNavigation).visibility)
        assertTrue(site.requests.isNotEmpty())
    }

    @Test
    fun anOldWebViewShowsTheUpdateNotice() {
        // Major version 64 is below MINIMUM_MAJOR_VERSION, 80, so WebkitManager reports the
        // version as Invalid.
        val main = open(webViewVersion = "64.0.3282.137")
        idleUntil { main.view(R.id.invalidWebkitContainer).visibility == View.VISIBLE }
        assertTrue(main.findViewById<TextView>(R.id.invalidWebkitMessage).text.contains("64"))
        main.view(R.id.invalidWebkitUpdate).performClick()
        val store = shadowOf(GlobalServices.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The update button opens a store link with the "market" scheme.
        assertEquals("market", store.data!!.scheme)
    }

    @Test
    fun anUnreachableCommunityShowsTheConnectionError() {
        // Points the community at localhost port 1, which the test expects to be unreachable.
        CurrentCommunityUrlManager.state.value = URI("https://localhost:1/s/")
        val main = open()
        idleUntil { main.snackbarText() == main.getString(R.string.community_request_failed_error) }
        assertEquals(View.GONE, main.view(R.id.contentContainer).visibility)
    }

    @Test
    fun theSplashStagesEndAfterAConnectionOrAuthConfigError() {
        // Only the connection result and whether the auth config loaded vary; the two lambdas that
        // throw "not started" must never be reached.
        fun CoroutineScope.stages(connection: TestConnectionResult, authConfigLoaded: Boolean) = produceSplashStages(
            {}, { error("not started") }, { error("not started") }, { flowOf(true) }, { authConfigLoaded }, { connection }, Timing(),
        )
        runBlocking {
            // A stage stream that never ends fails after five seconds instead of hanging.
            withTimeout(5_000) {
                val unknownHost = TestConnectionResult.Error.UnknownHost
                // Example: UnknownHost yields Start, then TestConnectionError(UnknownHost), and
                // then the stream closes, so toList returns.
                assertEquals(listOf(Stage.Start, Stage.Error.TestConnectionError(unknownHost)), stages(unknownHost, true).toList())
                assertEquals(listOf(Stage.Start, Stage.Error.AuthConfigNotLoaded), stages(TestConnectionResult.Success, false).toList())
            }
        }
    }

    @Test
    fun onlyTheCommunitysOwnPagesAreInsideIt() {
        CurrentCommunityUrlManager.state.value = URI("https://community.example.com/s/")
        val community = CurrentCommunityUrlManager.currentCommunityUrl
        // A path outside /s/ on the same host still counts as part of the community.
        assertTrue(URI("https://community.example.com/s/feed") in community)
        assertTrue(URI("https://community.example.com/login") in community)
        // A host that only begins with the community's host is outside it.
        assertFalse(URI("https://community.example.com.au/s/") in community)
    }

    @Test
    fun theBottomNavigationFollowsTheNativeNavSetting() {
        // The property is set first, and onCreate runs again so that the app reads the facade
        // anew.
        facade("nativeNavigation" to "true")
        GlobalServices.application.onCreate()
        val main = open()
        idleUntil { main.view(R.id.bottomNavigation).visibility == View.VISIBLE }
    }
}
