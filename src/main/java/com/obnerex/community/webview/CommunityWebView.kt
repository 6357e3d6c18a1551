package com.obnerex.community.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import kotlinx.coroutines.CompletableDeferred

/**
 * The web view that shows the community.
 */
@SuppressLint("SetJavaScriptEnabled")
class CommunityWebView(context: Context) : WebView(context) {
    /** Completed when the first page has finished loading. */
    val pageLoaded = CompletableDeferred<String>()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                pageLoaded.complete(url)
            }
        }
    }

    /**
     * Runs the script at [file], a path in the app's assets.
     */
    fun evaluateJavaScript(file: File) {
        evaluateJavascript(context.assets.open(file.path).bufferedReader().use { it.readText() }, null)
    }
}
