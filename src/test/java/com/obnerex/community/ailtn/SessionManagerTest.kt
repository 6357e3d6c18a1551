/*
 * Checks that a session stays the same across a short trip to the background and ends after a long
 * one. The timeout is forced by moving the stored stop time back. It also checks that the stop
 * time is written to one ObjectBox record that survives reopening the store.
 */
package com.obnerex.community.ailtn

import androidx.appcompat.app.AppCompatActivity
import com.obnerex.community.activity.BackgroundTimer
import com.obnerex.community.app.GlobalServices
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val sessions = GlobalServices.sessionManager

    @Test
    fun aSessionEndsAfterTheAppStaysInTheBackground() {
        val first = sessions.getCurrentSessionId()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity.pause().stop()
        activity.restart().resume()
        // A pause, stop and restart with no added delay keeps the same session.
        assertEquals(first, sessions.getCurrentSessionId())

        activity.pause().stop()
        // Moving the stop time back by exactly SESSION_TIMEOUT_MS makes the gap reach the timeout,
        // so the restart below opens a new session.
        sessions.stopTimeMs = GlobalServices.nowInMs - SessionManager.SESSION_TIMEOUT_MS
        activity.restart()
        val second = sessions.getCurrentSessionId()
        assertNotEquals(first, second)
        val store = GlobalServices.lazyBoxStore.value.boxFor(Session::class.java)
        // When sorted by start time, the first session has a nonzero end time and the new one is
        // still open at 0.
        assertEquals(listOf(true, false), store.all.sortedBy { it.startTimeMs }.map { it.endTimeMs != 0L })
    }

    @Test
    fun theStopTimeIsKeptOncePerNameAcrossReopening() {
        sessions.stopTimeMs = 1234
        sessions.stopTimeMs = 5678
        // The shared store is closed first so the same directory can be opened again below.
        GlobalServices.lazyBoxStore.value.close()
        val reopened = MyObjectBox.builder().directory(File(GlobalServices.application.filesDir, "objectbox")).build()
        assertEquals(5678, SessionManager(reopened).stopTimeMs)
        // Two writes leave a single BackgroundTimer row, holding the last value.
        assertEquals(1, reopened.boxFor(BackgroundTimer::class.java).count())
        reopened.close()
    }
}
