// Stand-in for the SDK's SalesforceSDKManager: the app context, the stand-in account store and
// clients, logout, the login screen and the developer menu's hooks. Sign-in is not rebuilt.
package com.salesforce.androidsdk.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.salesforce.androidsdk.accounts.UserAccountManager
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.androidsdk.rest.ClientManager
import com.salesforce.androidsdk.ui.LoginActivity

open class SalesforceSDKManager protected constructor(val appContext: Context) {

    fun interface DevActionHandler {
        fun onSelected()
    }

    class LoginOptions(private val loginUrl: String?) {
        fun asBundle() = Bundle().apply { putString("loginUrl", loginUrl) }
    }

    val loginActivityClass: Class<out Activity> = LoginActivity::class.java
    val userAccountManager = UserAccountManager(appContext)
    val clientManager = ClientManager()

    @Volatile
    var isLoggingOut = false
        private set

    val loginOptions: LoginOptions
        get() = LoginOptions(LoginServerManager(appContext).selectedLoginServer?.url)

    init {
        instance = this
    }

    /** Removes the current account, then shows the login screen if asked. */
    open fun logout(frontActivity: Activity?, showLoginPage: Boolean) {
        isLoggingOut = true
        try {
            userAccountManager.removeCurrentUser()
        } finally {
            isLoggingOut = false
        }
        if (showLoginPage) {
            appContext.startActivity(
                Intent(appContext, loginActivityClass).putExtras(loginOptions.asBundle())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    open fun isDevSupportEnabled(): Boolean = false

    open fun getDevActions(frontActivity: Activity?): LinkedHashMap<String, DevActionHandler> = LinkedHashMap()

    /** Keys and values in turn. */
    open fun getDevSupportInfos(): List<String> = emptyList()

    companion object {
        private lateinit var instance: SalesforceSDKManager

        @JvmStatic
        fun getInstance(): SalesforceSDKManager = instance
    }
}
