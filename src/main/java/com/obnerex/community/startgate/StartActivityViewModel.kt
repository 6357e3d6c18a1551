/*
 * Decides where the start gate leads and, when a refresh is due, refreshes the user's session
 * first. findAction checks whether a community must be picked; otherwise it waits for
 * connectivity, compares the stored last-refresh time with nowInMs, refreshes only if due, and
 * posts the outcome to action. isOnline and timeToNextSessionRefreshMs are posted along the way
 * for observers.
 */
package com.obnerex.community.startgate

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnerex.community.app.GlobalServices.application
import com.obnerex.community.app.GlobalServices.logger
import com.obnerex.community.app.GlobalServices.networkConnectivity
import com.obnerex.community.app.GlobalServices.nowInMs
import com.obnerex.community.app.GlobalServices.playgroundManager
import com.obnerex.community.app.GlobalServices.userManager
import com.obnerex.community.app.data
import com.obnerex.community.app.updateData
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

class StartActivityViewModel : ViewModel() {

    init {
        // Runs the due-check once at construction so timeToNextSessionRefreshMs has a value early;
        // the boolean result is ignored here.
        viewModelScope.launch {
            isSessionRefreshNeeded()
        }
    }

    val timeToNextSessionRefreshMs = MutableLiveData<Long>()

    val isOnline = MutableLiveData(true)

    val action = MutableLiveData<Action>()

    /**
     * Example: a refresh 600000 ms ago leaves 240000 ms, which is posted, and the method returns
     * false; one 900000 ms ago gives -60000, which is posted clamped to 0, and it returns true.
     */
    private suspend fun isSessionRefreshNeeded(): Boolean {
        val currentUserStats = application.data()
        val lastSessionRefreshTimeMs: Long =
                currentUserStats.lastSessionRefreshTimeMs
        val sessionRefreshTimeMs: Long =
                nowInMs - lastSessionRefreshTimeMs
        // A session refresh is due 14 minutes after the last one
        val timeToNextSessionRefresh = 840000L - sessionRefreshTimeMs
        timeToNextSessionRefreshMs.postValue(max(0L, timeToNextSessionRefresh))

        if (timeToNextSessionRefresh > 0) {
            return false
        } else {
            return true
        }
    }

    /**
     * Updates our preferences to indicate that the session has been refreshed.
     */
    private suspend fun updateSessionRefreshNeeded() {
        application.updateData {
            it.toBuilder().setLastSessionRefreshTimeMs(nowInMs).build()
        }
    }

    private suspend fun awaitOnline() {
        logger.i("The main activity is being blocked from starting until we're back online.")
        // Suspends until the connectivity flow emits true; each emission, false ones included, is
        // posted to isOnline first, so observers see the offline state while this waits.
        networkConnectivity.isOnline()
                .onEach {
                    isOnline.postValue(it)
                }.first { isOnline ->
                    isOnline
                }
    }

    private suspend fun refreshSession() : Boolean {
        return withContext(Dispatchers.IO) {
            awaitOnline()
            logger.i("The main activity is being blocked from starting while we check if a session refresh is needed.")
            if (!isSessionRefreshNeeded()) {
                logger.i("A session refresh was not needed.")
                val timeUntilNextRefreshMs = timeToNextSessionRefreshMs.value
                if (timeUntilNextRefreshMs != null) {
                    // Whole seconds for the log, e.g. 240000 ms becomes 240.
                    val timeUntilNextRefresh = timeUntilNextRefreshMs / 1000
                    logger.i("If the gate activity is started more than $timeUntilNextRefresh" +
                            "s from now, a session refresh will occur.")
                }
                return@withContext false
            } else {
                logger.i("A session refresh is needed. The main activity has been blocked from starting until it completes.")
            }

            // The new time is stored only after this call returns, so if it throws, the next check
            // still finds the refresh due.
            userManager.refreshSession()

            updateSessionRefreshNeeded()

            application.sendBroadcast(Intent("com.obnerex.community.navigation.updatebackgroundtabs"))
            return@withContext true
        }
    }

    private suspend fun shouldSelectCommunity(): Boolean {
        return playgroundManager.shouldSetCommunity()
    }

    fun findAction() {
        viewModelScope.launch {
            val shouldSelectCommunity = shouldSelectCommunity()
            // Community selection takes priority and skips any session refresh; otherwise
            // ShowCommunity carries whether a refresh actually ran.
            if (shouldSelectCommunity) {
                action.postValue(Action.SelectCommunity)
            } else {
                val refreshed = refreshSession()
                action.postValue(Action.ShowCommunity(refreshed))
            }
        }
    }
}
