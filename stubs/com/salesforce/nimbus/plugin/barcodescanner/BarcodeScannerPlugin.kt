// Stand-in for the Nimbus barcode-scanner plug-in. There is no camera: a scan opens the scanner
// screen, which shows that and closes; the task ends without a barcode.
package com.salesforce.nimbus.plugin.barcodescanner

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusNativeService
import com.salesforce.nimbus.platform.NimbusPluginFailure

class BarcodeScannerPlugin(private val activity: Activity, logger: NimbusLogger?) : NimbusNativeService {
    override val pluginId = "BarcodeScanner"
    override val pluginVersion = "1.0"
    override var loggerDelegate: NimbusLogger? = logger
    override var enablementCheck: ((Map<String, Any?>?, (EnablementCheckResult) -> Unit) -> Unit)? = null

    /** Called by the page: opens the scanner screen. */
    @JavascriptInterface
    fun beginCapture() {
        nimbusTaskStarted("beginCapture")
        scanning = this
        activity.startActivity(Intent(activity, BarcodeScannerActivity::class.java))
    }

    internal fun onClosed() = nimbusTaskEnded("beginCapture", null, NimbusPluginFailure("No camera"))

    internal companion object {
        var scanning: BarcodeScannerPlugin? = null
    }
}
