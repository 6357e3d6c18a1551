/*
 * Checks the Playground build's start flow. With no community chosen, the start gate opens the
 * community selector. The selector reports an empty URL as an error, and it accepts a reachable
 * site given without its scheme. On success it stores the community, selects a matching custom
 * login server, and goes back to the start gate.
 */
package com.obnerex.community.playground

import android.widget.EditText
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.activity.CommunitySelectorActivity
import com.obnerex.community.activity.Server
import com.obnerex.community.activity.UrlTextInputLayout
import com.obnerex.community.activity.selected
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.startgate.StartActivity
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaygroundTest : WithSite() {
    companion object {
        /**
         * Sets the build type facade once, before any test in this class runs.
         */
        @BeforeClass
        @JvmStatic
        fun playgroundBuild() = facade("buildType" to "Playground")
    }

    private val app = GlobalServices.application
    private val playground = GlobalServices.playgroundManager

    /**
     * Waits for an activity start and then takes it off Robolectric's queue, so each call sees the
     * next start in order.
     */
    private fun nextStarted(): String {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun withoutACommunityTheGateOpensTheSelectorWhichKeepsAReachableOne() {
        assertEquals(Uninitialized, runBlocking { playground.getCommunity() })
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(CommunitySelectorActivity::class.java.name, nextStarted())

        val selector = Robolectric.buildActivity(CommunitySelectorActivity::class.java).setup().get()
        val field = selector.findViewById<UrlTextInputLayout>(R.id.communityUrl)
        // Pressing select with the field empty sets the empty-URL error on the field.
        selector.findViewById<android.view.View>(R.id.selectButton).performClick()
        idleUntil { field.error != null }
        assertEquals(app.getString(R.string.playground_invalid_url_empty_url), field.error)

        field.editText!!.setText(site.url.removePrefix("https://"))
        selector.findViewById<android.view.View>(R.id.selectButton).performClick()
        assertEquals(StartActivity::class.java.name, nextStarted())
        assertTrue(selector.isFinishing)
        assertEquals(ValidCommunity(URI(site.url)), runBlocking { playground.getCommunity() })
        // The login server is the community URL without its trailing "/s/".
        assertEquals(Server.Custom(URI(site.url.removeSuffix("/s/"))), GlobalServices.loginServerManager.selected)
    }

    @Test
    fun urlManagementIsNotAvailable() {
        val activity = Robolectric.buildActivity(CommunitySelectorActivity::class.java).setup().get()
        // URL management is refused with a toast in this build.
        playground.startUrlManagementActivity(activity)
        assertEquals(app.getString(R.string.url_management_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
