package com.obnerex.community.webview

import android.os.Build
import androidx.lifecycle.Lifecycle
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.interfaces.JsInterface
import com.obnerex.community.interfaces.Logger
import com.salesforce.nimbus.bridge.webview.WebViewBridge
import com.salesforce.nimbus.bridge.webview.bridge
import com.salesforce.nimbus.instrumentation.NimbusAILTNLogger
import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerPlugin
import com.salesforce.nimbus.plugin.barcodescanner.webViewBinder
import com.salesforce.nimbus.plugin.locationservice.LocationService
import com.salesforce.nimbus.plugin.locationservice.webViewBinder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Responsible for injecting JavaScript source code and interfaces into the application's instance
 * of [CommunityWebView].
 *
 *
 * @param logger The [Logger] instance utilized during initialization.
 * @param activity The [CommunitiesWebviewActivity] that created this instance.
 * @param lazyWebView The [CommunityWebView] into which source/interfaces will be injected.
 * @param internalBridgeJsInterface The [InternalBridgeJsInterface] to inject into [CommunityWebView].
 * @param bridgeJsInterface The [BridgeJsInterface] to inject into [CommunityWebView].
 * @param promiseJsInterface The [PromiseJsInterface]; it is not included in the injected interfaces.
 * @param injectedJsPath The [File] containing the JavaScript source manually injected into
 * [CommunityWebView] through [CommunityWebView.evaluateJavaScript].
 */
class JsInterfaceManager(
    private val logger: Logger,
    private val activity: CommunitiesWebviewActivity,
    private val lazyWebView: Lazy<CommunityWebView>,
    internalBridgeJsInterface: InternalBridgeJsInterface,
    bridgeJsInterface: BridgeJsInterface,
    promiseJsInterface: PromiseJsInterface,
    private val injectedJsPath: File
) {

    /**
     * listOfNotNull drops the null entry, so only the internal bridge and bridge interfaces are
     * ever injected.
     */
    private val interfaces: List<JsInterface> = listOfNotNull(
        internalBridgeJsInterface,
        bridgeJsInterface,
        null
    )
    private var webViewBridge: WebViewBridge? = null
    private var injectedDeferred: CompletableDeferred<Unit>? = null

    private val barcodeScannerPlugin by lazy {
        BarcodeScannerPlugin(
            activity,
            NimbusAILTNLogger(
                activity,
                GlobalServices.userManager.retrieveAnalyticsManager()
            )
        )
    }

    private val locationService by lazy {
        LocationService(
            activity,
            { activity },
            NimbusAILTNLogger(
                activity,
                GlobalServices.userManager.retrieveAnalyticsManager()
            )
        )
    }

    /**
     * Coroutine suspending method that binds the Nimbus plugins and injects the JavaScript
     * interfaces into [CommunityWebView] once the activity has started.
     */
    internal suspend fun injectInterfaces() {
        // WebView methods must be called on the main thread; the async blocks below inherit this
        // dispatcher, so the interface additions also run on main.
        withContext(Dispatchers.Main) {
            // Below Android S, injection proceeds whatever the lifecycle state; from S on it is
            // skipped until the activity is at least STARTED, leaving webViewBridge null.
            val activityStarted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    activity.lifecycle.currentState >= Lifecycle.State.STARTED

            // Runs before the started check, so the lazily built plugins are created and given a
            // fresh logger even when injection is skipped.
            NimbusAILTNLogger(
                activity,
                GlobalServices.userManager.retrieveAnalyticsManager()
            ).also { nimbusAILTNLogger ->
                barcodeScannerPlugin.loggerDelegate = nimbusAILTNLogger
                locationService.loggerDelegate = nimbusAILTNLogger
            }

            if (activityStarted) {
                // Both plugins are bound when the bridge is built, and each started call replaces
                // the stored bridge.
                webViewBridge = lazyWebView.value.bridge {
                    bind { barcodeScannerPlugin.webViewBinder() }
                    bind { locationService.webViewBinder() }
                }

                logger.i("Injecting JavaScript interfaces")
                // awaitAll makes this method return only after every interface has been added.
                interfaces.map { jsInterface ->
                    async {
                        lazyWebView.value.addJavascriptInterface(
                            jsInterface,
                            jsInterface.jsName
                        )
                        logger.i("Injected JavaScript interface: ${jsInterface.jsName}")
                    }
                }.awaitAll()
            }
        }
    }

    /**
     * Coroutine suspending method that injects the Nimbus JavaScript source and the source found
     * at [injectedJsPath], then completes [injectedDeferred].
     */
    internal suspend fun injectSources() {
        // First access to the lazy value creates the web view if it does not exist yet.
        val webView = lazyWebView.value

        // The Nimbus source is evaluated before the file at injectedJsPath, keeping this order.
        webView.evaluateJavaScript(File("nimbus.js"))
        logger.i("Injected Nimbus JavaScript source")

        webView.evaluateJavaScript(injectedJsPath)
        logger.i("Injected JavaScript source: $injectedJsPath")

        // The safe call does nothing when no deferred has been set.
        injectedDeferred?.complete(Unit)
    }
}
