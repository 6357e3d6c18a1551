@file:JvmName("CurrentCommunityUrlManagerKt")

package com.obnerex.community.sdk

import com.mobilecommunities.facade.extensions.toCommunity
import com.obnerex.community.uri.uriOrNull
import com.obnerex.community.uri.withoutQueryParams
import com.obnerex.community.uri.withoutSlashS
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

/**
 * Returns false while no community URL is known. Otherwise this is a string-prefix test against
 * both the base and its withoutSlashS form, so a URL in either form counts as inside the site. The
 * prefix must end where a path, query or fragment starts, so another host or path that merely
 * begins with the same text is outside.
 */
operator fun StateFlow<URI?>.contains(url: URI): Boolean {
    return when (val base = value) {
        null -> false
        else -> {
            url.toString().startsWithSite(prefix = base.toString()) ||
                url.toString().startsWithSite(prefix = base.withoutSlashS.toString())
        }
    }
}

private fun String.startsWithSite(prefix: String): Boolean = startsWith(prefix) &&
    (prefix.endsWith('/') || length == prefix.length || this[prefix.length] in "/?#")

/**
 * Compares the community form of the base with this string once its query is removed. Null or
 * unparsable input, or any exception, gives false.
 */
fun String?.isStartPageOf(currentCommunityUrl: StateFlow<URI?>): Boolean {
    return when (val base = currentCommunityUrl.value) {
        null -> false
        else -> {
            try {
                base.toCommunity == uriOrNull()?.withoutQueryParams
            } catch (tr: Throwable) {
                false
            }
        }
    }
}
