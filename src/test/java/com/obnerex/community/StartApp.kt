/*
 * Walks the app from its launch intent through each activity it starts, inside Robolectric, with a
 * local community site as the facade's server. For each activity it idles the main looper and
 * plays the WebView engine's part by fetching the last loaded URL and calling onPageFinished. It
 * prints each distinct screen, and the next started intent becomes the next activity. The walk
 * ends when an activity starts nothing within ten seconds; the app's "Injected" log lines and the
 * requests the site received are then printed.
 */
package com.obnerex.community

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.obnerex.community.app.GlobalServices
import communitysite.CommunitySite
import java.net.URL
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/**
 * Starts the app as its users do, with Robolectric as the host and the community-site stand-in
 * on loopback, and prints each screen it reaches. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        private lateinit var site: CommunitySite

        @BeforeClass
        @JvmStatic
        fun startSite() {
            site = CommunitySite()
            // Set before any test runs, so the app's facade points its community server at the
            // local site.
            System.setProperty("facade.communityServer.url", site.url)
        }

        @AfterClass
        @JvmStatic
        fun stopSite() {
            // Cleared so that later test classes do not inherit this server.
            System.clearProperty("facade.communityServer.url")
            site.close()
        }
    }

    /**
     * Page titles by URL: loadPages fills them and print reads them.
     */
    private val titles = mutableMapOf<String, String?>()

    @Test
    fun start() {
        // The device's WebView package.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "120.0.6099.43" })
        val app = GlobalServices.application
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = mutableSetOf<String>()
        // Each pass drives one activity; nextStartedActivity removes the intent it returns, so
        // each intent is taken once.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            var next: Intent? = null
            // Example: if no activity is started within 10 000 ms, next stays null and the outer
            // loop ends.
            val end = System.currentTimeMillis() + 10_000
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                loadPages(activity.window.decorView)
                next = shadowOf(app).nextStartedActivity
                print(activity, shown)
                Thread.sleep(20)
            }
            intent = next
        }
        ShadowLog.getLogsForTag("Community").filter { it.msg.startsWith("Injected") }.forEach { println("app: ${it.msg}") }
        println("Requests to the community site: ${site.requests}")
    }

    /** The WebView engine's part: fetches the page asked for and reports it finished. */
    private fun loadPages(view: View) {
        if (view is WebView) {
            val url = shadowOf(view).lastLoadedUrl ?: return
            // The tag holds the URL already handled, so each load is fetched and reported finished
            // only once.
            if (view.getTag(R.id.webViewCollection) == url) return
            view.setTag(R.id.webViewCollection, url)
            // Fetched on its own thread and joined at once; the title is the text of the first
            // <title> element, or null when there is none.
            Thread { titles[url] = Regex("<title>(.*)</title>").find(URL(url).readText())?.groupValues?.get(1) }
                .apply { start(); join() }
            view.webViewClient.onPageFinished(view, url)
        } else if (view is ViewGroup) {
            (0 until view.childCount).forEach { loadPages(view.getChildAt(it)) }
        }
    }

    private fun print(activity: Activity, shown: MutableSet<String>) {
        val lines = mutableListOf<String>()
        fun visit(view: View) {
            // Hidden views, and all views under them, are skipped.
            if (!view.isShown) return
            when (view) {
                is WebView -> lines += "web view: ${shadowOf(view).lastLoadedUrl} (loaded: ${titles[shadowOf(view).lastLoadedUrl]})"
                is TextView -> if (view.text.isNotBlank()) lines += "text: ${view.text}"
                is ViewGroup -> (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
            }
        }
        visit(activity.window.decorView)
        val screen = "== ${activity.javaClass.simpleName}\n" + lines.joinToString("\n") { "   $it" }
        // A screen prints only the first time its text is seen, although print runs every 20 ms.
        if (shown.add(screen)) println(screen)
    }
}
