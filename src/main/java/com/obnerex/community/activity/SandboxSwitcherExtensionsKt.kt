/*
 * Sets the selected login server on the SDK's LoginServerManager to production, sandbox or a
 * custom URL, and reads the selection back as a Server by matching its name; the production and
 * sandbox choices come from a Publisher build type.
 */
@file:JvmName("SandboxSwitcherExtensionsKt")

package com.obnerex.community.activity

import com.mobilecommunities.facade.extensions.BuildTypeX
import com.mobilecommunities.facade.extensions.getBuildTypeX
import com.mobilecommunities.facade.extensions.getLoginUrl
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.config.LoginServerManager
import java.net.URI
import java.net.URISyntaxException

/**
 * Does nothing unless the build type is Publisher; the default argument reads the build type from
 * the global facade on each call.
 */
fun LoginServerManager.selectProduction(buildTypeX: BuildTypeX = GlobalServices.facade.getBuildTypeX()) {
    if (buildTypeX is BuildTypeX.Publisher) {
        selectedLoginServer = LoginServerManager.LoginServer(
            buildTypeX.communityServer.name, buildTypeX.communityServer.getLoginUrl().toString(), false
        )
    }
}

/**
 * Also does nothing when the publisher has no sandbox server, so the previous selection stays.
 */
fun LoginServerManager.selectSandbox(buildTypeX: BuildTypeX = GlobalServices.facade.getBuildTypeX()) {
    if (buildTypeX is BuildTypeX.Publisher) {
        buildTypeX.sandboxServer?.let { sandboxServer ->
            selectedLoginServer = LoginServerManager.LoginServer(
                sandboxServer.name, sandboxServer.getLoginUrl().toString(), false
            )
        }
    }
}

/**
 * The entry is added under the name "Custom", which server() and getCustomServer() match on, after
 * reset() is called.
 */
fun LoginServerManager.selectCustom(url: URI) {
    reset()
    addCustomLoginServer("Custom", url.toString())
}

val LoginServerManager.selected: Server get() = selectedLoginServer.server()

/**
 * Unknown names map to Server.Other and a null server to Server.None; URI(url) throws
 * URISyntaxException on a malformed url.
 */
fun LoginServerManager.LoginServer?.server(): Server = when(this?.name) {
    "Production" ->  Server.Production(URI(url))
    "Sandbox" -> Server.Sandbox(URI(url))
    "Custom" -> Server.Custom(URI(url))
    null -> Server.None
    else -> Server.Other
}

/**
 * Returns null when no server is named "Custom" or its url is null; with duplicate names the first
 * match wins.
 */
@Throws(URISyntaxException::class)
fun LoginServerManager.getCustomServer(): Server.Custom? =
    getServerByName("Custom")?.url?.run {
        Server.Custom(URI(this))
    }

private fun LoginServerManager.getServerByName(name: String): LoginServerManager.LoginServer? =
    loginServers.find { it.name == name }
