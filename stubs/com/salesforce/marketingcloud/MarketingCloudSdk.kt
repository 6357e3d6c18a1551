// Stand-in for the Marketing Cloud push SDK. The push service is not rebuilt: the SDK keeps the
// app it was set up for until it is turned off.
package com.salesforce.marketingcloud

import android.content.Context

object MarketingCloudSdk {
    @Volatile
    var appId: String? = null
        private set

    fun init(context: Context, appId: String, accessToken: String) {
        this.appId = appId
    }

    fun disable() {
        appId = null
    }
}
