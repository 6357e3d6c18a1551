// Stand-in for the SDK's UserAccountManager: the current account, kept in the app's preferences.
// Sign-in is not rebuilt; a token refresh issues a new local token.
package com.salesforce.androidsdk.accounts

import android.content.Context
import java.util.UUID
import org.json.JSONObject

class UserAccountManager(context: Context) {
    private val prefs = context.getSharedPreferences("accounts", Context.MODE_PRIVATE)

    val currentUser: UserAccount?
        get() = prefs.getString("current", null)?.let { JSONObject(it) }?.let {
            UserAccount(it.getString("username"), it.getString("authToken"), it.optString("communityId").ifEmpty { null })
        }

    fun createAccount(username: String, communityId: String?): UserAccount =
        UserAccount(username, UUID.randomUUID().toString(), communityId).also { save(it) }

    fun refreshToken(user: UserAccount?) {
        if (user != null && user.username == currentUser?.username) save(user.copy(authToken = UUID.randomUUID().toString()))
    }

    fun removeCurrentUser() {
        prefs.edit().remove("current").commit()
    }

    private fun save(user: UserAccount) {
        prefs.edit().putString(
            "current",
            JSONObject().put("username", user.username).put("authToken", user.authToken)
                .put("communityId", user.communityId ?: "").toString(),
        ).commit()
    }
}
