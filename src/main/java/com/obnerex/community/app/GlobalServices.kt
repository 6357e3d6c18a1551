/*
 * Holds the process-wide services as lateinit properties that this module assigns and the rest of
 * the app reads; reading one before it is assigned throws UninitializedPropertyAccessException.
 * The session and login server managers sit behind Lazy holders, so each is built on the first
 * read of its public getter rather than when assigned. It also supplies a Logger writing to Logcat
 * under the "Community" tag, a global scope with helpers to launch or collect on it, the wall
 * clock, and the step from the gate to the main activity.
 */
package com.obnerex.community.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.datastore.core.DataStore
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.UrlTestManager
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.enhanceddomain.EnhancedDomainManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.proto.GlobalData
import com.obnerex.community.sdk.CommunityLoginServerManager
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.startgate.GateLifecycle
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import io.objectbox.BoxStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * The app's services. [CommunityApplication] builds them when the process starts.
 */
object GlobalServices {
    lateinit var application: Application
        /**
         * Any caller may read these, but only code in this module may assign them.
         */
        internal set
    lateinit var facade: AndroidFacade3
        internal set
    lateinit var sdkManager: CommunitySDKManager
        internal set
    lateinit var userManager: UserManager
        internal set
    lateinit var upgradeManager: UpgradeManager
        internal set
    lateinit var gateLifecycle: GateLifecycle
        internal set
    lateinit var networkConnectivity: NetworkConnectivity
        internal set
    lateinit var playgroundManager: PlaygroundManager
        internal set
    lateinit var enhancedDomainManager: EnhancedDomainManager
        internal set
    lateinit var urlTestManager: UrlTestManager
        internal set
    lateinit var marketingCloudManager: MarketingCloudManager
        internal set

    /** Opened where an entity is first stored or read. */
    internal lateinit var lazyBoxStore: Lazy<BoxStore>
    internal lateinit var lazySessionManager: Lazy<SessionManager>
    /**
     * Each read resolves the Lazy, so the first read runs its initializer; it throws if
     * lazySessionManager itself was never assigned.
     */
    val sessionManager: SessionManager get() = lazySessionManager.value

    lateinit var markerScope: MarkerScope<GlobalMarker>
        internal set

    internal lateinit var globalData: DataStore<GlobalData>
    internal var globalDataScope: CoroutineScope? = null

    /**
     * Lazy, because the manager selects a server while it is built, and that selection reads this
     * property again through CurrentCommunityUrlManager.
     */
    internal lateinit var lazyLoginServerManager: Lazy<CommunityLoginServerManager>
    val loginServerManager: CommunityLoginServerManager get() = lazyLoginServerManager.value

    val logger: Logger = object : Logger {
        override fun i(message: String) { Log.i("Community", message) }
        override fun w(message: String) { Log.w("Community", message) }
        override fun e(message: String) { Log.e("Community", message) }
    }

    /**
     * Returns AppScope every time, so work started here runs on the main thread and, through its
     * SupervisorJob, one failing child does not cancel the others.
     */
    val globalScope: CoroutineScope get() = AppScope

    val nowInMs: Long get() = System.currentTimeMillis()

    /**
     * Starts the main activity with what the gate was started with.
     */
    fun startMainActivity(activity: Activity, intent: Intent) {
        // Copying the intent keeps its action, data and extras; setClass only changes the target
        // component to CommunitiesWebviewActivity.
        activity.startActivity(Intent(intent).setClass(activity, CommunitiesWebviewActivity::class.java))
    }

    fun globalLaunch(block: suspend CoroutineScope.() -> Unit) = globalScope.launch(block = block)

    /**
     * Starts collection on the global scope and returns its Job; emitted values are discarded, so
     * only the flow's own side effects matter.
     */
    fun globalCollect(flow: Flow<*>) = flow.launchIn(globalScope)
}
