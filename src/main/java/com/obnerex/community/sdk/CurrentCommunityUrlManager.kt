/*
 * Holds the current community base URL as a state flow. The value is seeded once, on first use of
 * the object, from the selected login server's URL via toCommunity, and stays null if no server is
 * selected.
 */
package com.obnerex.community.sdk

import com.mobilecommunities.facade.extensions.toCommunity
import com.obnerex.community.app.GlobalServices
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object CurrentCommunityUrlManager {

    internal val state: MutableStateFlow<URI?> = MutableStateFlow(null)

    val currentCommunityUrl: StateFlow<URI?> = state

    init {
        GlobalServices.loginServerManager.selectedLoginServer?.let { selectedLoginServer ->
            state.value = URI(selectedLoginServer.url).toCommunity
        }
    }
}
