package com.obnerex.community.webview

import android.webkit.WebView

/**
 * The installed WebView's version; one older than [MINIMUM_MAJOR_VERSION], or unknown, is invalid.
 */
object WebkitManager {
    const val MINIMUM_MAJOR_VERSION = 80

    sealed class Version {
        data class Valid(val major: Int) : Version()
        data class Invalid(val major: Int?) : Version()
    }

    fun version(): Version {
        val major = WebView.getCurrentWebViewPackage()?.versionName?.substringBefore('.')?.toIntOrNull()
        return if (major != null && major >= MINIMUM_MAJOR_VERSION) Version.Valid(major) else Version.Invalid(major)
    }
}
