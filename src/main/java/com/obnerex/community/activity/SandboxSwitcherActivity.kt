package com.obnerex.community.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.SandboxSwitcherScreenBinding
import com.obnerex.community.startgate.StartActivity
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The coroutines run on the main scope, so the binding and view calls inside them stay on the UI
 * thread. The scope is cancelled when the activity is destroyed.
 */
class SandboxSwitcherActivity : ComponentActivity(), CoroutineScope by MainScope() {

    private val binding by lazy { SandboxSwitcherScreenBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SandboxSwitcherViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // Without a lifecycle owner, the LiveData used by the layout, such as the custom URL
        // visibility, would not update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        observeSwitchButtonClick()
    }

    private fun observeSwitchButtonClick() {
        viewModel.labelValueOnClick.observe(this) { labelValueOnClick ->
            launch {
                when (labelValueOnClick) {
                    Label.Production -> GlobalServices.loginServerManager.selectProduction()
                    Label.Sandbox -> GlobalServices.loginServerManager.selectSandbox()
                    Label.Custom -> {
                        // The spinner stays on while the URL test suspends and is turned off on
                        // both result paths.
                        binding.customUrl.setSpinnerEnabled(true)

                        val urlTestResult = GlobalServices.urlTestManager.test(
                            binding.customUrl.testUrl,
                            binding.customUrl.urlType
                        )

                        // The custom server is selected only when the view accepts the test
                        // result.
                        if (binding.customUrl.setTestUrlResult(urlTestResult)) {
                            // URI() throws URISyntaxException on malformed text.
                            GlobalServices.loginServerManager.selectCustom(URI(binding.customUrl.testUrl))
                            binding.customUrl.setSpinnerEnabled(false)
                        } else {
                            binding.customUrl.setSpinnerEnabled(false)
                            // The error stays shown, and the user stays logged in on this screen.
                            return@launch
                        }
                    }
                    else -> {}
                }
                // Every click reaches this call, including the empty branch, unless the custom URL
                // failed its test.
                handleSwitchButton()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    private suspend fun handleSwitchButton() {
        GlobalServices.logger.i("Logging out the current user.")
        // Logout is awaited before the gate activity starts.
        GlobalServices.userManager.logout(this, false)
        GlobalServices.logger.i("Starting the gate activity. This is then expected to start the main activity.")
        startActivity(Intent(this, StartActivity::class.java))
        GlobalServices.logger.i("Finishing the sandbox activity.")
        // This also removes the task, so Back cannot return to this screen.
        finishAndRemoveTask()
    }
}
