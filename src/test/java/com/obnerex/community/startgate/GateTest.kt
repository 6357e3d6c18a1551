/*
 * Runs the start gate (StartActivity) and the main screen (CommunitiesWebviewActivity) under
 * Robolectric and checks, in order, the GateEvent values that the GateEvents lifecycle records.
 * The tests launch activities and take the intents those activities start, one at a time. They
 * also read the stored session refresh time, the shadow network state or the registered receivers
 * to tell what the gate did.
 */
package com.obnerex.community.startgate

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import com.obnerex.community.R
import com.obnerex.community.WithSite
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.data
import com.obnerex.community.idleUntil
import com.obnerex.community.startgate.GateEvent.ON_GATE_BACK_PRESSED
import com.obnerex.community.startgate.GateEvent.ON_GATE_CREATE
import com.obnerex.community.startgate.GateEvent.ON_GATE_REFRESH
import com.obnerex.community.startgate.GateEvent.ON_GATE_RESUME
import com.obnerex.community.startgate.GateEvent.ON_MAIN_CREATE
import com.obnerex.community.startgate.GateEvent.ON_MAIN_HALT_CREATE
import com.obnerex.community.startgate.GateEvent.ON_MAIN_RESUME
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class GateTest : WithSite() {
    private val app = GlobalServices.application
    /**
     * A getter, so gateLifecycle is read on each access; the cast throws ClassCastException unless
     * it holds a GateEvents.
     */
    private val events get() = (GlobalServices.gateLifecycle as GateEvents).events

    /**
     * The launcher intent carries from=launcher so a test can see that extra reach the main
     * screen; setup() runs the activity from create through resume.
     */
    private fun launchGate() = Robolectric.buildActivity(
        StartActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("from", "launcher"),
    ).setup()

    private fun nextStarted(): Intent {
        // peekNextStartedActivity leaves the intent queued and nextStartedActivity removes it, so
        // each call takes exactly one started intent.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun lastRefresh() = runBlocking { app.data() }.lastSessionRefreshTimeMs

    @Test
    fun theGateRefreshesAStaleSessionThenStartsTheMainScreenWithItsIntent() {
        launchGate()
        val main = nextStarted()
        assertEquals(CommunitiesWebviewActivity::class.java.name, main.component!!.className)
        assertEquals("launcher", main.getStringExtra("from"))
        // The refresh is recorded only after create and resume, and the next lines check that its
        // time was stored as a value above 0.
        assertEquals(listOf(ON_GATE_CREATE, ON_GATE_RESUME, ON_GATE_REFRESH), events)
        val refreshed = lastRefresh()
        assertTrue(refreshed > 0)

        events.clear()
        launchGate()
        nextStarted()
        assertEquals(listOf(ON_GATE_CREATE, ON_GATE_RESUME), events)
        // No ON_GATE_REFRESH and the same stored time: a session refreshed just before is not
        // refreshed again.
        assertEquals(refreshed, lastRefresh())
    }

    @Test
    fun offlineTheGateShowsTheSnackbarAndWaitsForTheNetwork() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED),
        )
        val gate = launchGate().get()
        val offline = app.getString(R.string.splash_device_offline)
        // The ?. gives null until a snackbar_text view exists, so the condition holds only once
        // the offline text shows.
        idleUntil { gate.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text == offline }
        assertNull(shadowOf(app).peekNextStartedActivity())

        connectivity.setActiveNetworkInfo(online)
        // Each callback the gate registered gets onAvailable for the restored network; the !!
        // needs an active network to exist.
        connectivity.networkCallbacks.forEach { it.onAvailable(app.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        assertEquals(CommunitiesWebviewActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theMainScreenPairsWithTheGate() {
        val fromRecents = Robolectric.buildActivity(
            CommunitiesWebviewActivity::class.java,
            Intent().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY),
        ).create()
        // Launched from history, the main screen finishes during create, starts the gate and
        // records only ON_MAIN_HALT_CREATE.
        assertTrue(fromRecents.get().isFinishing)
        assertEquals(StartActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(listOf(ON_MAIN_HALT_CREATE), events)
        fromRecents.destroy()
        // After destroy, no receiver for actionResetWebViewIfNeeded is left registered.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction("actionResetWebViewIfNeeded") })

        val gate = launchGate().get()
        nextStarted()
        val main = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup()
        events.clear()
        app.sendBroadcast(Intent("actionResetWebViewIfNeeded"))
        // The broadcast leads to a new ON_MAIN_CREATE being recorded.
        idleUntil { ON_MAIN_CREATE in events }

        @Suppress("DEPRECATION")
        main.get().onBackPressed()
        idleUntil { ON_GATE_BACK_PRESSED in events }
        // Back on the main screen reaches the gate, and both activities end up finishing.
        assertTrue(gate.isFinishing)
        assertTrue(main.get().isFinishing)
        // The recreated screen's next recorded event must be its resume.
        assertEquals(ON_MAIN_RESUME, events[events.indexOf(ON_MAIN_CREATE) + 1])
    }
}
