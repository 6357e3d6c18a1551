/*
 * Links the main web-view activity to the shared gate state: create and resume steps write
 * GateEvent values to state, which is delegated to gateLifecycle. When the activity is relaunched
 * from recents, it finishes and starts the gate activity instead. While observing the activity's
 * lifecycle, it also recreates the activity on a reset broadcast.
 */
package com.obnerex.community.startgate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices.gateLifecycle
import com.obnerex.community.app.GlobalServices.logger

/**
 * Manages the state of the gate activity and main activity.
 */
class StartGateDroidGapDelegate(
        private val activity: CommunitiesWebviewActivity)
    : DefaultLifecycleObserver, GateLifecycle by gateLifecycle {

    /**
     * Returns true only when the main activity is finishing and the gate activity is started in
     * its place.
     */
    fun gateOnCreate(): Boolean {
        return if (activity.isStartedFromRecents) {
            state = GateEvent.ON_MAIN_HALT_CREATE
            logger.i("Finishing the main activity.")
            activity.finishAfterTransition()
            activity.startGateActivity()
            true
        } else {
            state = GateEvent.ON_MAIN_CREATE
            false
        }
    }

    fun gateOnResume(): Boolean {
        state = GateEvent.ON_MAIN_RESUME
        return false
    }

    /**
     * Sends the actionBackPressed broadcast first, then finishes the activity with its exit
     * transition.
     */
    fun onBackPressed() {
        activity.sendBroadcast(Intent("actionBackPressed"))
        activity.finishAfterTransition()
    }

    private val resetWebViewReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            activity.recreate()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Any "actionResetWebViewIfNeeded" broadcast from this app recreates the whole activity,
        // until it is destroyed.
        ContextCompat.registerReceiver(
            activity,
            resetWebViewReceiver,
            IntentFilter("actionResetWebViewIfNeeded"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        activity.unregisterReceiver(resetWebViewReceiver)
    }
}
