@file:JvmName("CurrentCommunityUrlManagerKt")

package com.obnerex.community.sdk

import com.mobilecommunities.facade.extensions.toCommunity
import com.obnerex.community.uri.uriOrNull
import com.obnerex.community.uri.withoutQueryParams
import com.obnerex.community.uri.withoutSlashS
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

/**
 * Returns false while no community URL is known. Otherwise this is a plain string-prefix test
 * against both the base and its withoutSlashS form, so a URL in either form counts as inside the
 * site.
 */
operator fun StateFlow<URI?>.contains(url: URI): Boolean {
    return when (val base = value) {
        null -> false
        else -> {
            url.toString().startsWith(prefix = base.toString()) ||
                url.toString().startsWith(prefix = base.withoutSlashS.toString())
        }
    }
}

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
