/*
 * Checks that the Marketing Cloud manager enables the SDK key that belongs to the selected login
 * server. Progress is read from lines logged under the "Community" tag, and each step waits for
 * the expected number of lines. A second test covers a logged-in user reaching Ready, and facade
 * properties with empty app ids leading to NotPresent.
 */
package com.obnerex.community.app

import com.obnerex.community.activity.selectCustom
import com.obnerex.community.activity.selectSandbox
import com.obnerex.community.idleUntil
import com.salesforce.marketingcloud.MarketingCloudSdk
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MarketingCloudManagerTest {
    /**
     * Keeps only messages that mention "marketing" in any case, so other log lines don't change
     * the counts used below.
     */
    private fun logged() = ShadowLog.getLogsForTag("Community").map { it.msg }.filter { it.contains("marketing", ignoreCase = true) }

    /**
     * Runs after each test and clears the production app id property.
     */
    @After
    fun clearFacade() {
        System.clearProperty("facade.marketingCloud.production.appId")
    }

    @Test
    fun eachLoginServerEnablesItsKey() {
        // Startup logs three lines: the start message, the production enable, and the note about
        // delaying registration.
        idleUntil { logged().size == 3 }
        assertEquals("community-production", MarketingCloudSdk.appId)
        GlobalServices.loginServerManager.selectSandbox()
        // Moving to the sandbox server adds two lines, for five in total.
        idleUntil { logged().size == 5 }
        assertEquals("community-sandbox", MarketingCloudSdk.appId)
        GlobalServices.loginServerManager.selectCustom(URI("https://custom.obnerex.com"))
        // A custom server adds only the disable line, and it leaves the SDK with no app id.
        idleUntil { logged().size == 6 }
        assertNull(MarketingCloudSdk.appId)
        assertEquals(
            listOf(
                "The Marketing Cloud SDK manager is starting up.",
                "Enabled Production Marketing Cloud SDK.",
                "Marketing cloud registration should be delayed until login.",
                "Enabled Sandbox Marketing Cloud SDK.",
                "Marketing cloud registration should be delayed until login.",
                "Disabled the previous Marketing Cloud SDK, if one was enabled.",
            ),
            logged(),
        )
    }

    @Test
    fun aLoggedInUserIsReadyAndAFacadeWithoutItemsHasNone() = runBlocking<Unit> {
        val manager = GlobalServices.marketingCloudManager
        GlobalServices.sdkManager.userAccountManager.createAccount("user", null)
        GlobalServices.userManager.refresh()
        manager.enable(MarketingCloudKey.Production)
        // With an account created and the user refreshed, enabling Production reports Ready for
        // that key.
        assertEquals(Status.Ready(MarketingCloudKey.Production), manager.status.first())

        System.setProperty("facade.marketingCloud.production.appId", "")
        System.setProperty("facade.marketingCloud.sandbox.appId", "")
        // onCreate is run again so the manager is rebuilt while both app ids are empty. The
        // sandbox property is cleared only afterwards, yet Sandbox still reports NotPresent.
        GlobalServices.application.onCreate()
        System.clearProperty("facade.marketingCloud.sandbox.appId")
        GlobalServices.marketingCloudManager.enable(MarketingCloudKey.Sandbox)
        assertEquals(Status.NotPresent, GlobalServices.marketingCloudManager.status.first())
    }
}
