// Stand-in for the facade library's AndroidFacade3: the build's settings, read from the settings
// file assets/facade.properties; a system property "facade.<key>" replaces the file's value.
package com.salesforce.mysalesforce.facade.dsl

import android.content.Context
import com.mobilecommunities.facade.extensions.BuildTypeX
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloud
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloudItem
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloudItems
import java.net.URI
import java.util.Properties

data class Server(val name: String, val url: URI)

class AndroidFacade3(context: Context) {
    private val settings = Properties().apply {
        context.assets.open("facade.properties").use { load(it) }
        System.getProperties().stringPropertyNames().filter { it.startsWith("facade.") }
            .forEach { setProperty(it.removePrefix("facade."), System.getProperty(it)) }
    }

    private fun setting(key: String): String? = settings.getProperty(key)?.trim()?.takeIf { it.isNotEmpty() }

    private fun server(key: String): Server? =
        setting("$key.url")?.let { Server(setting("$key.name") ?: key, URI(it)) }

    val buildType: String? get() = setting("buildType")

    /** Whether the app shows its own bottom navigation. */
    val nativeNavigation: Boolean get() = setting("nativeNavigation").toBoolean()

    val buildTypeX: BuildTypeX
        get() = when (buildType) {
            "Playground" -> BuildTypeX.Playground
            else -> BuildTypeX.Publisher(server("communityServer")!!, server("sandboxServer"))
        }

    /** Items come from the keys "marketingCloud.<item key>.appId" and ".accessToken". */
    val marketingCloudItems: MarketingCloudItems?
        get() = settings.stringPropertyNames()
            .mapNotNull { Regex("marketingCloud\\.(\\w+)\\.appId").matchEntire(it)?.groupValues?.get(1) }
            .sorted()
            .mapNotNull { key ->
                setting("marketingCloud.$key.appId")?.let {
                    MarketingCloudItem(key, MarketingCloud(it, setting("marketingCloud.$key.accessToken").orEmpty()))
                }
            }
            .takeIf { it.isNotEmpty() }
            ?.let { MarketingCloudItems(it) }
}
