/*
 * Checks that app start stores the current version code in the app data and reports a change of
 * version on upgradeSharedFlow as an (old, new) pair. Starting again or calling upgrade() again
 * with no version change must emit nothing more.
 */
package com.obnerex.community.app

import com.obnerex.community.idleUntil
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {
    private val app = GlobalServices.application
    /**
     * Collects every pair emitted while the test runs, in order.
     */
    private val received = mutableListOf<Pair<Int, Int>>()

    private fun restart() {
        app.onCreate()
        // UNDISPATCHED starts collecting on the calling thread right away, so the subscription
        // exists before idling lets the upgrade emit.
        AppScope.launch(start = CoroutineStart.UNDISPATCHED) {
            GlobalServices.upgradeManager.upgradeSharedFlow.collect { received += it }
        }
    }

    private fun storedVersion() = runBlocking { app.data() }.lastAppVersionCode

    @Test
    fun eachStartRecordsTheAppVersionAndReportsAChange() {
        idleUntil { storedVersion() == 10300003 }

        // An older version code is stored so the next start sees a change from 10200001 to the
        // current 10300003.
        runBlocking { app.updateData { it.toBuilder().setLastAppVersionCode(10200001).build() } }
        restart()
        idleUntil { received.isNotEmpty() }
        assertEquals(listOf(10200001 to 10300003), received)
        idleUntil { storedVersion() == 10300003 }

        // The stored code already equals the current one, so this call must add nothing to
        // received.
        val again = AppScope.launch { GlobalServices.upgradeManager.upgrade() }
        idleUntil { again.isCompleted }
        assertEquals(listOf(10200001 to 10300003), received)
    }
}
