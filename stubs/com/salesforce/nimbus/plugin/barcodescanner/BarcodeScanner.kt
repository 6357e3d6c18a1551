// Stand-in for the Nimbus barcode-scanner plug-in's screen, preview view and web-view binder.
package com.salesforce.nimbus.plugin.barcodescanner

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.salesforce.nimbus.bridge.webview.WebViewBinder
import com.salesforce.nimbus.plugin.barcodescanner.databinding.BarcodeScannerActivityBinding

fun BarcodeScannerPlugin.webViewBinder() = WebViewBinder(pluginId, this)

/** The camera's preview; there is no camera. */
class BarcodeScannerPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class BarcodeScannerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BarcodeScannerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // No camera preview runs in this stub: the screen shows only a notice and a close button,
        // while the plug-in's screen scans barcodes through the camera.
        binding.statusText.text = getString(R.string.barcode_scanner_no_camera)
        binding.closeButton.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        BarcodeScannerPlugin.scanning?.onClosed()
        BarcodeScannerPlugin.scanning = null
    }
}
