/*
 * A user is a guest or a logged-in account; AuthState tracks login and logout.
 */
package com.obnerex.community.sdk

import com.salesforce.androidsdk.accounts.UserAccount

sealed class User {
    object Guest : User()
    data class LoggedIn(val userAccount: UserAccount) : User()
}

enum class AuthState {
    NotLoggedIn, IsLoggedIn, LoggingOut
}
