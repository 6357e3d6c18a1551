// Stand-in for the SDK's push registration. The push service is not rebuilt: no account is ever
// registered.
package com.salesforce.androidsdk.push

import android.content.Context
import com.salesforce.androidsdk.accounts.UserAccount

object PushMessaging {
    fun isRegistered(context: Context, account: UserAccount): Boolean = false
}
