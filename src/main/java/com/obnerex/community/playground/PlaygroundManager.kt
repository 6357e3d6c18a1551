/*
 * Decides which community the app shows and records the one chosen in a Playground build.
 * getCommunity reads the facade's build type: a Publisher build gives its community server's URL,
 * and a Playground build gives the stored URL, or Uninitialized while none is stored. setCommunity
 * stores a chosen URL and selects its login URL as the custom login server, so the next
 * getCommunity returns it. shouldSetCommunity tells callers to open the selector screen first, and
 * UrlManagementRepository describes storage for URLs and their destinations.
 */
package com.obnerex.community.playground

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Toast
import com.mobilecommunities.facade.extensions.BuildTypeX
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitySelectorActivity
import com.mobilecommunities.facade.extensions.getToLogin
import com.obnerex.community.activity.selectCustom
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.data
import com.obnerex.community.app.updateData
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import java.net.URI

/**
 * Either no community yet or a parsed community URL.
 */
sealed class PlaygroundCommunity

object Uninitialized : PlaygroundCommunity()

data class ValidCommunity(val communityUrl: URI) : PlaygroundCommunity()

/**
 * The community to show: the facade's in a Publisher build, the one chosen in the selector in a
 * Playground build.
 */
class PlaygroundManager(private val application: Application, private val facade: AndroidFacade3) {

    suspend fun getCommunity(): PlaygroundCommunity = when (val buildTypeX = facade.buildTypeX) {
        is BuildTypeX.Publisher -> ValidCommunity(buildTypeX.communityServer.url)
        is BuildTypeX.Playground -> application.data().playgroundCommunityUrl.ifEmpty { null }
            ?.let { ValidCommunity(URI(it)) } ?: Uninitialized
    }

    suspend fun shouldSetCommunity(): Boolean = getCommunity() is Uninitialized

    /**
     * Keeps [communityUrl] as the chosen community, with its login URL as the custom server.
     */
    suspend fun setCommunity(communityUrl: URI) {
        // Stored as text; getCommunity parses it back with URI.
        application.updateData { it.toBuilder().setPlaygroundCommunityUrl(communityUrl.toString()).build() }
        GlobalServices.loginServerManager.selectCustom(communityUrl.getToLogin())
    }

    fun startSelectorActivity(activity: Activity) {
        activity.startActivity(Intent(activity, CommunitySelectorActivity::class.java))
    }

    /**
     * The app has no URL management screen.
     */
    fun startUrlManagementActivity(activity: Activity) {
        Toast.makeText(activity, R.string.url_management_unavailable, Toast.LENGTH_LONG).show()
    }
}

/**
 * The reads suspend; delete, insert and updateDestination do not.
 */
interface UrlManagementRepository {
    suspend fun getAll(): List<com.obnerex.community.ailtn.data.Url>
    suspend fun getManagedUrlPatterns(): List<String>
    suspend fun getByType(type: String): List<com.obnerex.community.ailtn.data.Url>
    fun delete(url: com.obnerex.community.ailtn.data.Url)
    fun insert(value: String, destination: String)
    fun updateDestination(currentUrl: com.obnerex.community.ailtn.data.Url, newDestination: String)
}
