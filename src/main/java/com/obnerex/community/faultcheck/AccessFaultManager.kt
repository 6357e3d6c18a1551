/*
 * Decides whether the current user can open a community by requesting its URL through the
 * UserManager on the IO dispatcher and mapping the status code.
 */
package com.obnerex.community.faultcheck

import com.obnerex.community.sdk.UserManager
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Whether the current user may see the community.
 */
object AccessFaultManager {
    sealed class AccessResult {
        object Granted : AccessResult()
        data class Denied(val code: Int) : AccessResult()
        object Unknown : AccessResult()
    }

    suspend fun awaitAccessResult(userManager: UserManager, community: URI): AccessResult = withContext(Dispatchers.IO) {
        try {
            userManager.sendSync { Request.Builder().url(community.toString()).build() }.use {
                // Only 401 and 403 deny; any other status, even 404 or 500, counts as granted.
                if (it.code == 401 || it.code == 403) AccessResult.Denied(it.code) else AccessResult.Granted
            }
        } catch (e: IOException) {
            // A network failure gives Unknown rather than Denied.
            AccessResult.Unknown
        }
    }
}
