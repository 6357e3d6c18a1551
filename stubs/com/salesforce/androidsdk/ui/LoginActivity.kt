// Stand-in for the SDK's login screen. Sign-in is not rebuilt: "Log in" stores a local account
// for the name typed in the stand-in account store.
package com.salesforce.androidsdk.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.salesforce.androidsdk.app.SalesforceSDKManager

class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val username = EditText(this).apply { hint = "Username"; setText("user") }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@LoginActivity).apply { text = intent.getStringExtra("loginUrl") })
            addView(username)
            addView(Button(this@LoginActivity).apply {
                text = "Log in"
                setOnClickListener {
                    SalesforceSDKManager.getInstance().userAccountManager.createAccount(username.text.toString(), null)
                    finish()
                }
            })
        })
    }
}
