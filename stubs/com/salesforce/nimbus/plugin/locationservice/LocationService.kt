// Stand-in for the Nimbus location plug-in. There is no location device: a request for the
// current position ends its task with that failure.
package com.salesforce.nimbus.plugin.locationservice

import android.app.Activity
import android.webkit.JavascriptInterface
import com.salesforce.nimbus.bridge.webview.WebViewBinder
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusNativeService
import com.salesforce.nimbus.platform.NimbusPluginFailure

class LocationService(activity: Activity, currentActivity: () -> Activity, logger: NimbusLogger?) : NimbusNativeService {
    override val pluginId = "LocationService"
    override val pluginVersion = "1.0"
    override var loggerDelegate: NimbusLogger? = logger
    override var enablementCheck: ((Map<String, Any?>?, (EnablementCheckResult) -> Unit) -> Unit)? = null

    /** Called by the page. */
    @JavascriptInterface
    fun getCurrentPosition() {
        nimbusTaskStarted("getCurrentPosition")
        nimbusTaskEnded("getCurrentPosition", null, NimbusPluginFailure("No location device"))
    }
}

fun LocationService.webViewBinder() = WebViewBinder(pluginId, this)
