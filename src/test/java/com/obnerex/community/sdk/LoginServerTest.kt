/*
 * Checks that the selected login server decides the current community URL, which is the server
 * plus "/s/". It also checks URL membership in the community and start-page matching, the mapping
 * of unknown servers to Other, and that the selection is kept by a newly built manager.
 */
package com.obnerex.community.sdk

import com.obnerex.community.activity.Server
import com.obnerex.community.activity.getCustomServer
import com.obnerex.community.activity.selectCustom
import com.obnerex.community.activity.selectProduction
import com.obnerex.community.activity.selectSandbox
import com.obnerex.community.activity.selected
import com.obnerex.community.activity.server
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.config.LoginServerManager
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginServerTest {
    private val community = CurrentCommunityUrlManager.currentCommunityUrl

    @Test
    fun theSelectedServerSetsTheCommunityUrl() = runBlocking {
        val manager = GlobalServices.loginServerManager
        // Production is selected by default.
        assertEquals(Server.Production(URI("https://community.obnerex.com")), manager.loginServer.first())
        assertEquals(URI("https://community.obnerex.com/s/"), community.value)

        manager.selectSandbox()
        assertEquals(Server.Sandbox(URI("https://sandbox.community.obnerex.com")), manager.loginServer.first())
        // Any path on the sandbox host counts as part of the community, and the production host no
        // longer does.
        assertTrue(URI("https://sandbox.community.obnerex.com/s/topic/1") in community)
        assertTrue(URI("https://sandbox.community.obnerex.com/login") in community)
        assertFalse(URI("https://community.obnerex.com/s/") in community)
        // The community's "/s/" page counts as the start page even with a query, and a deeper path
        // does not.
        assertTrue("https://sandbox.community.obnerex.com/s/?tab=2".isStartPageOf(community))
        assertFalse("https://sandbox.community.obnerex.com/s/topic/1".isStartPageOf(community))

        manager.selectCustom(URI("https://custom.obnerex.com"))
        assertEquals(Server.Custom(URI("https://custom.obnerex.com")), manager.selected)
        assertEquals(manager.selected, manager.getCustomServer())
        assertEquals(URI("https://custom.obnerex.com/s/"), community.value)

        manager.selectProduction()
        assertEquals(URI("https://community.obnerex.com/s/"), community.value)
    }

    @Test
    fun serversAreKnownByNameAndTheSelectionIsKept() {
        // A server that is not one of the known ones maps to Other.
        assertEquals(Server.Other, LoginServerManager.LoginServer("Mine", "https://x.obnerex.com", true).server())
        GlobalServices.loginServerManager.selectSandbox()
        // A new manager reads the stored selection, so it starts on the sandbox server.
        val reopened = CommunityLoginServerManager(GlobalServices.application)
        assertEquals(Server.Sandbox(URI("https://sandbox.community.obnerex.com")), reopened.selected)
    }
}
