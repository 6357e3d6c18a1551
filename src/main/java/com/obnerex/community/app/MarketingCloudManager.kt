/*
 * Picks a Marketing Cloud key from the selected login server, looks up that key's config in the
 * facade and starts the push SDK with it, reporting each outcome as a Status. install connects the
 * login server flow to enable, so each server change turns the SDK off and then on again for the
 * new key. logForever only reads status.
 */
package com.obnerex.community.app

import android.app.Application
import com.obnerex.community.activity.Server
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.obnerex.community.sdk.CommunityLoginServerManager
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloud
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloudItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlin.math.pow

private fun MarketingCloudKey.getFacadeKey():String{
    return when(this){
        MarketingCloudKey.Production -> "production"
        MarketingCloudKey.Sandbox -> "sandbox"
    }
}

/**
 * Returns the value of the first item whose key equals the facade string of key, or null when the
 * receiver, its items or a match is missing; for example, Sandbox matches an item keyed "sandbox".
 */
fun MarketingCloudItems?.first(key: MarketingCloudKey?): MarketingCloud? = this?.items?.firstOrNull { it.key == key?.getFacadeKey() }?.value

fun MarketingCloudManager.install(
    loginServerManager: CommunityLoginServerManager = GlobalServices.loginServerManager,
    coroutineScope: CoroutineScope = GlobalServices.globalScope,
) {
    // mapLatest cancels an enable that is still suspended when a new server arrives. Servers other
    // than Production and Sandbox pass null, which leaves the SDK off.
    loginServerManager.loginServer
        .mapLatest { server ->
            enable(
                when(server){
                    is Server.Production -> MarketingCloudKey.Production
                    is Server.Sandbox -> MarketingCloudKey.Sandbox
                    else -> null
                },
            )
        }
        .launchIn(coroutineScope)
}

/**
 * Logs every status change of the Marketing Cloud SDK manager for the lifetime of the app.
 */
fun MarketingCloudManager.logForever() {
    GlobalServices.globalCollect(
        status
            .onEach { status ->
                GlobalServices.logger.i(
                    when (status) {
                        Status.Unknown                   -> "The Marketing Cloud SDK manager is starting up."
                        Status.Disabled                  -> "Disabled the previous Marketing Cloud SDK, if one was enabled."
                        Status.NotPresent                -> "Marketing Cloud SDK config is not present in facade."
                        is Status.NotFound               -> "No Marketing Cloud SDK config could be found with key: ${status.key}"
                        is Status.Enabled                -> "Enabled ${status.key} Marketing Cloud SDK."
                        is Status.Ready                  -> "${status.key} Marketing Cloud SDK is ready."
                        is Status.DelayedRegistration -> "Marketing cloud registration should be delayed until login."
                    },
                )
            },
    )
}

private fun exponentialBackoff(
    count: Long,
    minMs: Long,
    maxMs: Long,
    factor: Double = 1.5,
): Long {
    // The growing part is capped at maxMs before minMs is added, so results reach up to minMs +
    // maxMs; for example, count 2, minMs 500 and maxMs 5000 give 500 + 2250 = 2750.
    return minMs + ((1000 * factor.pow(count.toInt())).toLong().coerceAtMost(maxMs))
}

enum class MarketingCloudKey { Production, Sandbox }

/**
 * Sets up the Marketing Cloud push SDK for a key of the facade's Marketing Cloud items, and tells
 * each step on [status].
 */
class MarketingCloudManager(
    private val application: Application,
    private val facade: AndroidFacade3,
    private val userManager: UserManager,
) {
    /**
     * Seeded with Unknown so the first collector sees a status before any enable call; replay 1
     * gives each new collector the latest status.
     */
    private val statuses = MutableSharedFlow<Status>(replay = 1, extraBufferCapacity = 16).apply { tryEmit(Status.Unknown) }
    val status: Flow<Status> = statuses

    /**
     * Turns off the SDK, then sets it up for [key]; null leaves it off.
     */
    suspend fun enable(key: MarketingCloudKey?) {
        // Runs before every check, so any outcome other than init leaves the SDK off.
        MarketingCloudSdk.disable()
        val items = facade.marketingCloudItems
        val config = items.first(key)
        statuses.emit(
            when {
                // Checked first, so a missing facade config reports NotPresent even when key is
                // null.
                items == null -> Status.NotPresent
                key == null -> Status.Disabled
                config == null -> Status.NotFound(key)
                else -> {
                    MarketingCloudSdk.init(application, config.appId, config.accessToken)
                    // Collectors see Enabled first, then Ready, or DelayedRegistration when the
                    // user is not logged in.
                    statuses.emit(Status.Enabled(key))
                    if (userManager.authState == AuthState.IsLoggedIn) Status.Ready(key) else Status.DelayedRegistration(key)
                }
            },
        )
    }
}
