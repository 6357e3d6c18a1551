package com.obnerex.community.sdk

import com.obnerex.community.app.GlobalServices
import okhttp3.FormBody
import okhttp3.Request

/**
 * Kinds of developer menu, by build.
 */
enum class DevDialogStatus { Disabled, Dev, PlaygroundDev, PlaygroundRelease }

/**
 * Revokes the logged-in user's access token at the login server, so that the next request needs
 * a session refresh.
 */
suspend fun revokeAccessTokenAction(userManager: UserManager) {
    val user = userManager.user as? User.LoggedIn ?: return GlobalServices.logger.w("No access token to revoke: no user is logged in.")
    val loginUrl = GlobalServices.loginServerManager.selectedLoginServer?.url ?: return
    userManager.sendSync {
        Request.Builder().url("$loginUrl/services/oauth2/revoke")
            .post(FormBody.Builder().add("token", user.userAccount.authToken).build()).build()
    }.use { GlobalServices.logger.i("Revoked the access token: HTTP ${it.code}") }
}

/**
 * Crashes the app, to try crash reporting.
 */
fun crashAppAction(): Nothing = throw IllegalStateException("The app was crashed from the developer menu.")
