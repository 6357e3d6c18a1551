/*
 * Shows the current community in a web view, behind a start gate that can stop setup in onCreate.
 * When not gated, onCreate binds the layout to this activity and MainViewModel and adds the web
 * view. It routes file-chooser requests through an activity result. It injects the JavaScript
 * interfaces once the activity is started, and the injected sources once the first page has
 * loaded. It then loads the first non-null community URL. The view model's LiveData drives the
 * progress bar, the error snackbar and the developer menu. The activity is its own coroutine
 * scope, cancelled in onDestroy.
 */
package com.obnerex.community.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.snackbar.Snackbar
import com.obnerex.community.activity.model.MainViewModel
import com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuFragment
import com.obnerex.community.activity.ui.bottomdrawer.ListedMenuItems
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.databinding.MainScreenBinding
import com.obnerex.community.sdk.toMenuItemsWithIcons
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import com.obnerex.community.splash.AnchoredSnackbar
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.startgate.StartGateDroidGapDelegate
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.JsInterfaceManager
import com.obnerex.community.webview.MimeTypeFileParams
import com.obnerex.community.webview.PromiseJsInterface
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The main screen: the community in a web view.
 */
class CommunitiesWebviewActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private val viewModel: MainViewModel by viewModels()
    private val gateDelegate = StartGateDroidGapDelegate(this)
    private lateinit var binding: MainScreenBinding
    /**
     * Lazy because binding is lateinit: the snackbar is built only when the error observer first
     * runs, after binding is set.
     */
    private val errorSnackbar by lazy { AnchoredSnackbar.make(binding.coordinator, Snackbar.LENGTH_INDEFINITE) }

    val webView by lazy { CommunityWebView(this) }

    /**
     * The web view is passed as a lazy value, so building the manager does not itself create the
     * web view.
     */
    private val jsInterfaceManager by lazy {
        JsInterfaceManager(
            GlobalServices.logger, this, lazy { webView }, InternalBridgeJsInterface(), BridgeJsInterface(),
            PromiseJsInterface(), File("injected.js"),
        )
    }

    /**
     * Holds at most one pending file request. The result handler answers it once and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(it.resultCode, it.data))
        filePathCallback = null
    }

    val isStartedFromRecents: Boolean
        get() = intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(gateDelegate)
        // When the gate takes over, binding and the web view are never set up, so nothing after
        // this line may run.
        if (gateDelegate.gateOnCreate()) return

        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.activity = this
        binding.viewModel = viewModel
        binding.webViewCollection.addView(webView)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // An earlier request still waiting is answered with null before it is replaced, so
                // no callback is left unanswered.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                fileChooser.launch(MimeTypeFileParams(params).createIntent())
                return true
            }
        }
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches STARTED before the interfaces are injected.
            lifecycle.withStarted {}
            jsInterfaceManager.injectInterfaces()
            // Sources are injected only after pageLoaded completes, so they go into a loaded page.
            webView.pageLoaded.await()
            jsInterfaceManager.injectSources()
        }

        viewModel.showProgress.observe(this) { if (it) binding.progressBar.show() else binding.progressBar.hide() }
        viewModel.showDevMenu.observe(this) { if (it) showDevMenu() }
        viewModel.errorMessage.observe(this) { if (it == null) errorSnackbar.dismiss() else errorSnackbar.showOnlyText(it) }
        launch { webView.loadUrl(CurrentCommunityUrlManager.currentCommunityUrl.filterNotNull().first().toString()) }
        viewModel.startSplash(webView)
    }

    override fun onResume() {
        super.onResume()
        gateDelegate.gateOnResume()
    }

    @Deprecated("Back goes through the gate's pairing.")
    override fun onBackPressed() {
        gateDelegate.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    private fun showDevMenu() {
        // Clears the flag first. LiveData hands its last value to new observers, so a stale true
        // would reopen the menu when the screen is recreated.
        viewModel.onFabClicked(false)
        val items = ListedMenuItems(GlobalServices.sdkManager.getDevActions(this).toMenuItemsWithIcons())
        BottomDrawerMenuFragment.getInstance(items) { menu ->
            menu.dismiss()
            viewModel.hideFabForThisSession()
            // shouldShowFabButton is a plain getter, not LiveData, so the layout only sees the
            // hidden FAB after a full rebinding.
            binding.invalidateAll()
        }.show(supportFragmentManager, "devMenu")
    }

    /**
     * Shows a date picker, to check that it follows the site's branding.
     */
    fun testDatePickerAction() {
        val today = Calendar.getInstance()
        // The listener is null, so the chosen date is discarded; the dialog opens on today's date.
        DatePickerDialog(this, null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun startGateActivity() {
        startActivity(Intent(this, StartActivity::class.java))
    }
}
