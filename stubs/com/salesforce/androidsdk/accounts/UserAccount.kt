// Stand-in for the SDK's UserAccount: a signed-in user of the stand-in account store.
package com.salesforce.androidsdk.accounts

data class UserAccount(val username: String, val authToken: String, val communityId: String?)
