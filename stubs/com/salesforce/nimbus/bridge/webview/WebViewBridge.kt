// Stand-in for the Nimbus web-view bridge: binds plug-ins to a web view, each as a JavaScript
// interface under its name.
package com.salesforce.nimbus.bridge.webview

import android.annotation.SuppressLint
import android.webkit.WebView

class WebViewBinder(val name: String, val target: Any)

class WebViewBridge(val webView: WebView, val binders: List<WebViewBinder>) {
    class Builder {
        internal val binders = mutableListOf<WebViewBinder>()

        fun bind(binder: () -> WebViewBinder) {
            binders += binder()
        }
    }
}

@SuppressLint("JavascriptInterface")
fun WebView.bridge(block: WebViewBridge.Builder.() -> Unit): WebViewBridge =
    WebViewBridge(this, WebViewBridge.Builder().apply(block).binders).also { bridge ->
        bridge.binders.forEach { addJavascriptInterface(it.target, it.name) }
    }
