/*
 * Checks the user manager through guest, logged-in and logged-out states. A loopback server
 * records the Authorization header of each request sent with sendSync. Guests send none, a login
 * adds a bearer token, refreshSession changes that token, and logout drops it again.
 */
package com.obnerex.community.sdk

import com.obnerex.community.activity.ui.startLoginActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.reply
import com.obnerex.community.withLoopbackServer
import com.obnerex.community.withText
import com.salesforce.androidsdk.ui.LoginActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val userManager = GlobalServices.userManager

    @Test
    fun aGuestLogsInSendsWithTheTokenAndLogsOut() {
        val tokens = mutableListOf<String?>()
        // Every request adds its header, null when absent, so the order of tokens matches the
        // order of calls to send().
        withLoopbackServer({ tokens += it.requestHeaders.getFirst("Authorization"); it.reply(200, "ok") }) { url ->
            fun send() = runBlocking { userManager.sendSync { Request.Builder().url(url).build() } }.body!!.string()

            // Sending needs the rest client, which is set up asynchronously.
            idleUntil { userManager.restClient.value != null }
            assertEquals(User.Guest, userManager.user)
            assertEquals(AuthState.NotLoggedIn, userManager.authState)
            assertEquals("ok", send())

            startLoginActivity()
            idleUntil { shadowOf(GlobalServices.application).peekNextStartedActivity() != null }
            val intent = shadowOf(GlobalServices.application).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, intent.component!!.className)
            val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            // Clicking "Log in" in Robolectric's LoginActivity logs the user in, and refresh()
            // then picks up the account.
            login.window.decorView.withText("Log in").performClick()

            runBlocking { userManager.refresh() }
            assertTrue(userManager.user is User.LoggedIn)
            assertEquals(AuthState.IsLoggedIn, userManager.authState)
            // Once logged in, the analytics manager is the same instance that
            // retrieveAnalyticsManager() returns.
            assertSame(userManager.retrieveAnalyticsManager(), userManager.analyticsManager.value)
            send()
            runBlocking { userManager.refreshSession() }
            send()
            assertTrue(tokens[1]!!.startsWith("Bearer "))
            assertNotEquals(tokens[1], tokens[2])

            runBlocking {
                userManager.logout(null, false)
                userManager.refresh()
            }
            assertEquals(User.Guest, userManager.user)
            send()
            // The calls give no token as guest, two different tokens while logged in, and no token
            // after logout.
            assertEquals(listOf(null, tokens[1], tokens[2], null), tokens)
        }
    }
}
