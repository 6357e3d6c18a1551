// Stand-in for the SDK's RestClient: an OkHttp client that sends the user's token, if any.
package com.salesforce.androidsdk.rest

import com.salesforce.androidsdk.accounts.UserAccount
import okhttp3.OkHttpClient

class RestClient(user: UserAccount?) {
    val okHttpClient: OkHttpClient = user?.let {
        base.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${it.authToken}").build())
        }.build()
    } ?: base

    private companion object {
        val base = OkHttpClient()
    }
}
