package com.obnerex.community.enhanceddomain

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.reply
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import com.obnerex.community.withLoopbackServer
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnhancedDomainManagerTest {
    @Test
    fun aSiteRedirectedToAnotherHostMovesTheCommunityThere() {
        var requests = 0
        withLoopbackServer({
            // Counts every request the server handles, including the redirect itself.
            requests++
            if (it.requestHeaders.getFirst("Host").startsWith("127.0.0.1")) {
                // The redirect points to the same port on localhost, so it reaches this same
                // server under another host name.
                it.responseHeaders.add("Location", "http://localhost:${it.localAddress.port}/login")
                it.reply(301)
            } else {
                it.reply(200, "site")
            }
        }) { url ->
            val manager = GlobalServices.enhancedDomainManager
            val old = URI("$url/s/")
            val moved = URI(old.toString().replace("127.0.0.1", "localhost"))
            val app = GlobalServices.application
            runBlocking {
                // The old URL moves to the same URL with localhost as host, and the moved URL is
                // reported Unchanged; these two probes make three requests in all.
                assertEquals(DomainState.RedirectedDomain(moved), manager.testDomainIfNeeded(app, old))
                assertEquals(DomainState.Unchanged, manager.testDomainIfNeeded(app, moved))
                assertEquals(3, requests)

                CurrentCommunityUrlManager.state.value = old
                // With a null argument the current community URL is used, and no further request
                // is made. The current URL still ends up on the moved host.
                manager.testDomainIfNeeded(app, null)
                assertEquals(3, requests)
                assertEquals(moved, CurrentCommunityUrlManager.currentCommunityUrl.value)

                // After reset the old URL is probed again, which makes two more requests.
                manager.reset()
                manager.testDomainIfNeeded(app, old)
                assertEquals(5, requests)
            }
        }
    }
}
