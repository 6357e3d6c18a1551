/*
 * Runs the launch gate screen. It shows a splash background, watches the view model's online flag
 * and chosen action, then hands off either to community selection or to the main activity.
 * Lifecycle moments reach the shared gate lifecycle through setState. A local "actionBackPressed"
 * broadcast lets the main screen close this one. Observers are attached in onCreate before
 * findAction is called.
 */
package com.obnerex.community.startgate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.StartScreenBinding
import com.obnerex.community.interfaces.i
import com.obnerex.community.splash.AnchoredSnackbar
import kotlinx.coroutines.launch

/**
 * setState and other gate lifecycle calls are delegated to the single GlobalServices.gateLifecycle
 * instance, so gate state is kept outside this activity.
 */
class StartActivity : ComponentActivity(), GateLifecycle by GlobalServices.gateLifecycle {

    private val viewModel: StartActivityViewModel by viewModels()

    private val binding by lazy {
        StartScreenBinding.inflate(layoutInflater)
    }

    /**
     * One indefinite bar is built on the first offline report and reused, so later dismiss and
     * show calls act on the same bar.
     */
    private val isOfflineSnackbar by lazy {
        AnchoredSnackbar.make(binding.coordinator, Snackbar.LENGTH_INDEFINITE)
    }

    private val onBackPressedReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GlobalServices.logger.i(
                "The back button has been pressed from the main activity." +
                        " Finishing the gate activity too."
            )
            finish()
            // The activity is finished before ON_GATE_BACK_PRESSED is reported to the gate
            // lifecycle.
            setState(GateEvent.ON_GATE_BACK_PRESSED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GlobalServices.logger.i("The gate activity has been created.")

        // Show the splash drawable as the window background
        window.setBackgroundDrawableResource(R.drawable.splash_background)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A false value keeps the offline bar showing until a true value dismisses it.
        viewModel.isOnline.observe(this) {
            if (!it) {
                isOfflineSnackbar.showOnlyText(R.string.splash_device_offline)
            } else {
                isOfflineSnackbar.dismiss()
            }
        }
        viewModel.action.observe(this) { onAction(it) }

        // Register a broadcast receiver to handle the onBackPressed action coming from MainActivity
        // (not exported, so only this app's broadcasts reach it)
        ContextCompat.registerReceiver(
            this,
            onBackPressedReceiver,
            IntentFilter("actionBackPressed"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        setState(GateEvent.ON_GATE_CREATE)
        viewModel.findAction()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(onBackPressedReceiver)
    }

    // Replace the stored intent so that later work uses the newest one.
    override fun onNewIntent(intent: Intent) {
        GlobalServices.logger.i(
            "The gate activity was already created and is handling a new intent", intent
        )
        // showCommunity forwards the activity's intent, so without this the main activity would
        // get the first launch intent.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        GlobalServices.logger.i("The gate activity has resumed.")
        setState(GateEvent.ON_GATE_RESUME)
    }

    private fun onAction(action: Action) {
        when (action) {
            Action.SelectCommunity -> {
                GlobalServices.logger.i("Finishing the gate activity")
                finishAfterTransition()
                GlobalServices.logger.i("Starting the community selection activity.")
                GlobalServices.playgroundManager.startSelectorActivity(this) }
            is Action.ShowCommunity -> showCommunity(action)
        }
    }

    private fun showCommunity(action: Action) {
        GlobalServices.logger.i("Testing for a Falcon domain if needed.")
        // The coroutine belongs to this activity, so if the activity is destroyed during the
        // domain test, the main activity is not started.
        lifecycleScope.launch {
            GlobalServices.enhancedDomainManager.testDomainIfNeeded(this@StartActivity, null)
            // The parameter is typed Action, so the ShowCommunity check comes before wasRefreshed
            // is read; only a refreshed action reports ON_GATE_REFRESH.
            if (action is Action.ShowCommunity && action.wasRefreshed) {
                setState(GateEvent.ON_GATE_REFRESH)
            }
            GlobalServices.logger.i("Starting the main activity.", intent)
            finishAfterTransition()
            GlobalServices.startMainActivity(this@StartActivity, intent)
        }
    }
}
