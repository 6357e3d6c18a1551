/*
 * Fills GlobalServices at process start in dependency order. It sets the application and facade
 * first, then a fresh data scope and global data, then managers built from the ones before them.
 * The ObjectBox store, session manager and login server manager sit behind lazy values and are
 * created on first use. It then registers session tracking, starts the cold-start marker and
 * blocks until the user manager's first refresh. Only after that does it launch the upgrade and
 * install marketing.
 */
package com.obnerex.community.app

import android.app.Application
import com.obnerex.community.activity.UrlTestManagerImpl
import com.obnerex.community.ailtn.MyObjectBox
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.ailtn.trackSessions
import com.obnerex.community.enhanceddomain.EnhancedDomainManager
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.setColdStart
import com.obnerex.community.marker.start
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.sdk.CommunityLoginServerManager
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.CommunityUserManager
import com.obnerex.community.startgate.GateEvents
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/**
 * Builds [GlobalServices] when the process starts.
 */
class CommunityApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        GlobalServices.application = this
        GlobalServices.facade = AndroidFacade3(this)
        // A store left by an earlier start in this process is closed before its file is reopened.
        GlobalServices.globalDataScope?.cancel()
        // The SupervisorJob keeps one failing child from cancelling the rest of the scope. The
        // scope is created before createGlobalData, which receives it.
        GlobalServices.globalDataScope = CoroutineScope(SupervisorJob() + Dispatchers.IO).also {
            GlobalServices.globalData = createGlobalData(it)
        }
        GlobalServices.upgradeManager = UpgradeManager(GlobalServices.globalData)
        GlobalServices.lazyLoginServerManager = lazy { CommunityLoginServerManager(this) }
        GlobalServices.sdkManager = CommunitySDKManager(this)
        GlobalServices.userManager = CommunityUserManager(GlobalServices.sdkManager)
        GlobalServices.gateLifecycle = GateEvents()
        GlobalServices.networkConnectivity = NetworkConnectivity(this)
        GlobalServices.playgroundManager = PlaygroundManager(this, GlobalServices.facade)
        GlobalServices.enhancedDomainManager = EnhancedDomainManager()
        GlobalServices.urlTestManager = UrlTestManagerImpl(this, GlobalServices.enhancedDomainManager)
        // The lazy wrapper reads GlobalServices.userManager when the marker manager first needs
        // it.
        GlobalServices.markerScope = MarkerScope(MarkerManager(this, lazy { GlobalServices.userManager }))
        GlobalServices.lazyBoxStore = lazy { MyObjectBox.builder().directory(File(filesDir, "objectbox")).build() }
        // The session tracker checks isInitialized before timing a stop, so registering it does
        // not by itself open the store.
        GlobalServices.lazySessionManager = lazy { SessionManager(GlobalServices.lazyBoxStore.value) }
        // Registered after lazySessionManager is set, since the callbacks read it.
        trackSessions()

        // MainViewModel ends this marker when the community loads.
        GlobalServices.globalLaunch { GlobalServices.markerScope.start(GlobalMarker.ColdStart) { setColdStart(true) } }

        // The user manager holds no user until its first refresh, and nothing may read it before.
        runBlocking { GlobalServices.userManager.refresh() }
        // Launched only after the blocking refresh returns.
        GlobalServices.globalLaunch { GlobalServices.upgradeManager.upgrade() }
        GlobalServices.marketingCloudManager = MarketingCloudManager(this, GlobalServices.facade, GlobalServices.userManager).apply {
            install()
            logForever()
        }
    }
}
