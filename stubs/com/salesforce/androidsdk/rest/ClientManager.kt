// Stand-in for the SDK's ClientManager: hands out REST clients for a user or for a guest.
package com.salesforce.androidsdk.rest

import com.salesforce.androidsdk.accounts.UserAccount

class ClientManager {
    fun peekRestClient(user: UserAccount): RestClient = RestClient(user)

    fun peekUnauthenticatedRestClient(): RestClient = RestClient(null)
}
