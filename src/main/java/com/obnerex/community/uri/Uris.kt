package com.obnerex.community.uri

import java.net.URI

fun String?.uriOrNull(): URI? = this?.let { runCatching { URI(it) }.getOrNull() }

val URI.withoutQueryParams: URI get() = URI(scheme, authority, path, null, fragment)

/**
 * The site's URL without the community path's "/s/" ending.
 */
val URI.withoutSlashS: URI get() = URI(scheme, authority, path.orEmpty().trimEnd('/').removeSuffix("/s"), null, null)
