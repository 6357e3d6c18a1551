/*
 * Opens the main screen under Robolectric and checks how its WebView is wired. It checks which
 * JavaScript interfaces are bound and that the injected.js asset runs after the Nimbus source once
 * a page finishes. It also checks that the location and barcode plug-ins log task events to the
 * user's analytics store, and how accept types become the file chooser's MIME types.
 */
package com.obnerex.community.webview

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerActivity
import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerPlugin
import com.salesforce.nimbus.plugin.locationservice.LocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest : WithSite() {
    private val app = GlobalServices.application
    /**
     * Read once when the test object is made; taskEvent scans this store's events each time it is
     * called.
     */
    private val events = GlobalServices.userManager.retrieveAnalyticsManager().analyticsManager.eventStoreManager

    private fun openMain(): CommunitiesWebviewActivity {
        // Set before the activity is built, so that WebView.getCurrentWebViewPackage gives this
        // version while the activity sets up.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "120.0.6099.43" })
        return Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup().get()
    }

    /**
     * Gives the first event named after the plugin that has a task_name attribute, or null while
     * there is none; for example, taskEvent("LocationService") finds the event logged for
     * getCurrentPosition.
     */
    private fun taskEvent(plugin: String) = events.fetchAllEvents().firstOrNull { it.name == plugin && it.attributes.has("task_name") }

    @Test
    fun theInterfacesAndPlugInsAreBoundThenTheScriptsRun() {
        val main = openMain()
        val webView = shadowOf(main.webView)
        idleUntil { webView.getJavascriptInterface("Bridge") != null }
        assertNotNull(webView.getJavascriptInterface("InternalBridge"))
        assertNull(webView.getJavascriptInterface("PromiseBridge"))

        // onPageFinished is called directly with the site's URL to start the script injection.
        main.webView.webViewClient.onPageFinished(main.webView, site.url)
        val injected = app.assets.open("injected.js").bufferedReader().readText()
        // The asset must be the last script evaluated; the log order below checks that the Nimbus
        // source went in first.
        idleUntil { webView.lastEvaluatedJavascript == injected }
        val logged = ShadowLog.getLogsForTag("Community").map { it.msg }
        assertTrue(logged.indexOf("Injected Nimbus JavaScript source") < logged.indexOf("Injected JavaScript source: injected.js"))

        (webView.getJavascriptInterface("LocationService") as LocationService).getCurrentPosition()
        idleUntil { taskEvent("LocationService") != null }
        // In this run the location plug-in's task ends with the message No location device.
        assertEquals("No location device", taskEvent("LocationService")!!.attributes.getString("message"))

        (webView.getJavascriptInterface("BarcodeScanner") as BarcodeScannerPlugin).beginCapture()
        // beginCapture started the scanner activity; its intent is taken from the queue to build
        // the activity under test.
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals(app.getString(R.string.barcode_scanner_no_camera), scanner.get().findViewById<TextView>(R.id.status_text).text)
        scanner.get().findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(scanner.get().isFinishing)
        // The scanner's task event is looked for only after the activity is torn down.
        scanner.pause().stop().destroy()
        idleUntil { taskEvent("BarcodeScanner") != null }
    }

    @Test
    fun theFileChooserAsksForTheAcceptedMimeTypes() {
        val main = openMain()
        // Builds file-chooser params with the given accept types, shows the chooser and returns
        // the intent it started from the main activity.
        fun choose(vararg accept: String): Intent {
            val params = object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf(*accept)
                override fun isCaptureEnabled() = false
                override fun getTitle(): CharSequence? = null
                override fun getFilenameHint(): String? = null
                override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            }
            main.webView.webChromeClient!!.onShowFileChooser(main.webView, ValueCallback<Array<Uri>> {}, params)
            return shadowOf(main).nextStartedActivity
        }
        val pdfOrPng = choose(".pdf, image/png")
        assertEquals("*/*", pdfOrPng.type)
        assertEquals(listOf("application/pdf", "image/png"), pdfOrPng.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        assertEquals("*/*", choose(".unknownext").type)
        assertEquals("image/png", choose("image/png").type)
        assertEquals("image/*", choose("image/*").type)
    }
}
