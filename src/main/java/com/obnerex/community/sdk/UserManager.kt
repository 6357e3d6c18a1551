/*
 * Declares the session contract for the signed-in user: auth state, user, login, logout, token and
 * data refresh, and requests sent through the REST client.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.content.Context
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Request
import okhttp3.Response

interface UserManager {
    @Deprecated("This method is intended for limited internal usage; do not use it to access an analytics manager!")
    val analyticsManager: StateFlow<SalesforceAnalyticsManager?>

    val authState: AuthState
    val user: User

    @Deprecated("This method is intended for limited internal usage; do not use it to access a REST client!")
    val restClient: StateFlow<RestClient?>

    /**
     * Refreshes the access token.
     */
    suspend fun refreshSession()

    suspend fun refresh()

    /**
     * With no arguments, logout runs without a front activity and shows the login page.
     */
    suspend fun logout(frontActivity: Activity? = null, showLoginPage: Boolean = true)
    /**
     * Defaults to the SDK manager's application context, so callers without an Activity can start
     * login.
     */
    fun login(context: Context = GlobalServices.sdkManager.appContext)

    fun retrieveAnalyticsManager(): SalesforceAnalyticsManager

    /**
     * Sends the request built by [block] synchronously and returns the response.
     */
    suspend fun sendSync(block: suspend RestClient.() -> Request): Response
}
