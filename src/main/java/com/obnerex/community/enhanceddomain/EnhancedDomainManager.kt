package com.obnerex.community.enhanceddomain

import android.content.Context
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

sealed class DomainState {
    object Unchanged : DomainState()
    data class RedirectedDomain(val domainUrl: URI) : DomainState()
}

/**
 * Finds a site that moved to another domain: a request to it that is redirected to another host.
 * Each URL is tested once until [reset].
 */
class EnhancedDomainManager {
    private val client = OkHttpClient()
    private val tested = mutableMapOf<URI, DomainState>()

    @Synchronized
    fun reset() = tested.clear()

    /**
     * Tests [url], or with null the current community, which then moves to the new domain.
     */
    suspend fun testDomainIfNeeded(context: Context, url: URI?): DomainState = withContext(Dispatchers.IO) {
        val target = url ?: CurrentCommunityUrlManager.currentCommunityUrl.value ?: return@withContext DomainState.Unchanged
        val state = synchronized(this@EnhancedDomainManager) { tested[target] } ?: test(target).also {
            synchronized(this@EnhancedDomainManager) { tested[target] = it }
        }
        if (url == null && state is DomainState.RedirectedDomain) {
            CurrentCommunityUrlManager.state.value = state.domainUrl
        }
        state
    }

    private fun test(url: URI): DomainState = try {
        client.newCall(Request.Builder().url(url.toString()).build()).execute().use { response ->
            val moved = response.request.url.toUri()
            if (moved.host == url.host) DomainState.Unchanged
            else DomainState.RedirectedDomain(URI(moved.scheme, moved.authority, url.path, null, null))
        }
    } catch (e: IOException) {
        DomainState.Unchanged
    } catch (e: IllegalArgumentException) {
        DomainState.Unchanged
    }
}
