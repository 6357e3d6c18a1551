/*
 * Checks the floating dev menu in a Playground build with a logged-in user on a local site. Each
 * call to rows() opens the menu by clicking the button and waits for its list. The test checks the
 * order of the actions and runs three of them: build info, logout, and hiding the button.
 */
package com.obnerex.community.sdk

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.withText
import com.salesforce.androidsdk.ui.DevInfoActivity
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
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class DevMenuTest : WithSite() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun playgroundBuild() = facade("buildType" to "Playground")
    }

    private val app = GlobalServices.application

    @Test
    fun thePlaygroundMenuListsItsActionsAndRunsThem() {
        // A community, an account and a refreshed user are set up before the main activity starts,
        // so the menu is built for a logged-in user.
        runBlocking { GlobalServices.playgroundManager.setCommunity(URI(site.url)) }
        GlobalServices.sdkManager.userAccountManager.createAccount("user", null)
        runBlocking { GlobalServices.userManager.refresh() }
        // Gives Robolectric a WebView package with a version name for the activity to read.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "120.0.6099.43" })
        val main = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup().get()
        val fab = main.findViewById<View>(R.id.fabMenu)
        idleUntil { fab.visibility == View.VISIBLE }

        // The menu is opened again on each call, because picking an item is followed by a fresh
        // rows() call for the next one.
        fun rows(): List<View> {
            fab.performClick()
            lateinit var list: RecyclerView
            idleUntil {
                list = main.supportFragmentManager.findFragmentByTag("devMenu")?.view?.findViewById(R.id.menuItems) ?: return@idleUntil false
                list.childCount > 0
            }
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        val titles = rows().map { it.findViewById<TextView>(R.id.menuItemTitle).text.toString() }
        assertEquals(
            listOf(DevAction.PlaygroundSelector, DevAction.UrlManagement, DevAction.SendFeedback, DevAction.ShowBuildInfo, DevAction.Logout, DevAction.HideButtonForThisSession).map { it.title },
            titles,
        )

        // Index 3 is ShowBuildInfo, and the activity it starts is built from the queued intent.
        rows()[3].performClick()
        val info = Robolectric.buildActivity(DevInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        info.window.decorView.withText("Build type: Playground")
        info.window.decorView.withText("Community URL: ${site.url}")
        info.window.decorView.withText("Push status: Not registered")

        // Index 4 is Logout, and the test waits until the SDK has no current user.
        rows()[4].performClick()
        idleUntil { GlobalServices.sdkManager.userAccountManager.currentUser == null }

        // Index 5 hides the button for this session and leaves dev support enabled.
        rows()[5].performClick()
        idleUntil { fab.visibility == View.GONE }
        assertTrue(GlobalServices.sdkManager.isDevSupportEnabled())
    }
}
