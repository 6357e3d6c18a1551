@file:JvmName("SplashExtensionsKt")

package com.obnerex.community.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the store page of the WebView package, so that the user can update it.
 */
fun Activity?.openWebkitOnPlayStore() {
    this?.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
