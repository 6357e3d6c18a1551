package com.obnerex.community.ailtn

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obnerex.community.activity.BackgroundTimer
import com.obnerex.community.activity.StopTimeMsProperty
import com.obnerex.community.app.GlobalServices
import io.objectbox.BoxStore
import java.util.UUID

/**
 * The analytics session that events carry. A session ends when the app comes back after
 * [SESSION_TIMEOUT_MS] or more in the background; the next event starts a new one.
 */
class SessionManager internal constructor(store: BoxStore) {
    private val sessions = store.boxFor(Session::class.java)

    /** When the app last went to the background; 0 once it came back. Kept across restarts. */
    var stopTimeMs: Long by StopTimeMsProperty("session", store.boxFor(BackgroundTimer::class.java))

    private var resumed = false

    @Synchronized
    fun resume() {
        val stoppedAt = stopTimeMs
        if (stoppedAt != 0L && GlobalServices.nowInMs - stoppedAt >= SESSION_TIMEOUT_MS) {
            current()?.let { sessions.put(it.apply { endTimeMs = stoppedAt }) }
        }
        stopTimeMs = 0
        resumed = true
    }

    @Synchronized
    fun getCurrentSessionId(): String {
        if (!resumed) resume()
        val session = current() ?: Session(sessionId = UUID.randomUUID().toString(), startTimeMs = GlobalServices.nowInMs)
            .also { sessions.put(it) }
        return session.sessionId!!
    }

    private fun current(): Session? =
        sessions.query(Session_.endTimeMs.equal(0)).orderDesc(Session_.startTimeMs).build()
            .use { it.findFirst() }

    companion object {
        const val SESSION_TIMEOUT_MS = 30 * 60 * 1000L
    }
}

/**
 * Tells the session manager when the app goes to the background and comes back.
 */
internal fun Application.trackSessions() = registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var stopped = false

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && stopped) GlobalServices.sessionManager.resume()
    }

    /** Only a session in use in this process is timed. */
    override fun onActivityStopped(activity: Activity) {
        if (--started == 0 && GlobalServices.lazySessionManager.isInitialized()) {
            GlobalServices.sessionManager.stopTimeMs = GlobalServices.nowInMs
            stopped = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
})
