/*
 * Drives the server switch screen. Choosing Sandbox logs the user out and restarts the start gate,
 * and a reachable custom URL becomes the selected server. An empty or unreachable custom URL shows
 * an error and leaves both the server and the user unchanged, and a screen destroyed before its
 * switch runs changes nothing. switchTo builds the screen and checks that the spinner offers
 * Production, Sandbox and Custom in that order. It then selects a label, fills in the custom URL,
 * clicks switch and waits until the screen's coroutine jobs have finished.
 */
package com.obnerex.community.activity

import android.os.Looper
import android.view.View
import android.widget.Spinner
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.startgate.StartActivity
import java.net.URI
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SandboxSwitcherTest : WithSite() {
    private val app = GlobalServices.application
    private val servers = GlobalServices.loginServerManager

    private fun switchTo(label: Label, url: String? = null): SandboxSwitcherActivity {
        val screen = Robolectric.buildActivity(SandboxSwitcherActivity::class.java).setup().get()
        val spinner = screen.findViewById<Spinner>(R.id.serverSpinner)
        assertEquals(listOf(Label.Production, Label.Sandbox, Label.Custom), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // The spinner position equals the label's index in Label.values(), which the order check
        // above makes sure of.
        spinner.setSelection(Label.values().indexOf(label))
        // The custom URL field is visible only for Custom.
        idleUntil { (screen.findViewById<View>(R.id.customUrl).visibility == View.VISIBLE) == (label == Label.Custom) }
        url?.let { screen.findViewById<UrlTextInputLayout>(R.id.customUrl).editText!!.setText(it) }
        screen.findViewById<View>(R.id.switchButton).performClick()
        // The switch runs in the screen's coroutines; once no child job is left, its result is
        // final.
        idleUntil { screen.coroutineContext.job.children.none() }
        return screen
    }

    @Test
    fun switchingToSandboxLogsOutAndRestartsTheGate() {
        GlobalServices.sdkManager.userAccountManager.createAccount("user", null)
        switchTo(Label.Sandbox)
        assertEquals(Server.Sandbox(URI("https://sandbox.community.obnerex.com")), servers.selected)
        assertNull(GlobalServices.sdkManager.userAccountManager.currentUser)
        assertEquals(StartActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReachableCustomUrlIsSelected() {
        assertTrue(switchTo(Label.Custom, site.url.removePrefix("https://")).isFinishing)
        assertEquals(Server.Custom(URI(site.url.removeSuffix("/s/"))), servers.selected)
        assertEquals(servers.selected, servers.getCustomServer())
    }

    @Test
    fun anEmptyOrUnreachableCustomUrlShowsItsErrorAndSelectsNothing() {
        GlobalServices.sdkManager.userAccountManager.createAccount("user", null)
        val empty = switchTo(Label.Custom)
        assertEquals(app.getString(R.string.playground_invalid_url_empty_url), empty.findViewById<UrlTextInputLayout>(R.id.customUrl).error)
        val unreachable = switchTo(Label.Custom, "localhost:1")
        assertEquals(app.getString(R.string.community_request_failed_error), unreachable.findViewById<UrlTextInputLayout>(R.id.customUrl).error)
        // Production stays selected after both failed switches.
        assertTrue(servers.selected is Server.Production)
        assertFalse(empty.isFinishing || unreachable.isFinishing)
        assertEquals("user", GlobalServices.sdkManager.userAccountManager.currentUser?.username)
    }

    @Test
    fun aScreenDestroyedBeforeItsSwitchRunsSwitchesNothing() {
        val screen = Robolectric.buildActivity(SandboxSwitcherActivity::class.java).setup()
        screen.get().findViewById<Spinner>(R.id.serverSpinner).setSelection(Label.values().indexOf(Label.Sandbox))
        shadowOf(Looper.getMainLooper()).idle()
        screen.get().findViewById<View>(R.id.switchButton).performClick()
        // Destroyed before the looper runs the work that the click started.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(servers.selected is Server.Production)
    }
}
