// Stand-in for the facade extensions library: the build type, and the conversions between a
// site's community URL (".../s/") and its login URL (the same URL without "/s/").
package com.mobilecommunities.facade.extensions

import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.salesforce.mysalesforce.facade.dsl.Server
import java.net.URI

sealed class BuildTypeX {
    data class Publisher(val communityServer: Server, val sandboxServer: Server?) : BuildTypeX()
    object Playground : BuildTypeX()
}

fun AndroidFacade3.getBuildTypeX(): BuildTypeX = buildTypeX

fun Server.getLoginUrl(): URI = url.getToLogin()

fun URI.getToLogin(): URI = resolvePath(path.orEmpty().trimEnd('/').removeSuffix("/s").trimEnd('/'))

fun URI.getToCommunity(): URI = resolvePath(getToLogin().path + "/s/")

@get:JvmName("toCommunity")
val URI.toCommunity: URI get() = getToCommunity()

private fun URI.resolvePath(path: String): URI = URI(scheme, authority, path, null, null)
