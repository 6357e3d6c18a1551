// Stand-in for the SDK's build-info screen: the SDK manager's dev support info, a key and its
// value a line.
package com.salesforce.androidsdk.ui

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.salesforce.androidsdk.app.SalesforceSDKManager

class DevInfoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            SalesforceSDKManager.getInstance().getDevSupportInfos().chunked(2).forEach { (key, value) ->
                addView(TextView(this@DevInfoActivity).apply { text = "$key: $value" })
            }
        })
    }
}
