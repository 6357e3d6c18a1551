/*
 * Builds the developer-support menu and the build-info sheet for the Salesforce mobile SDK,
 * choosing what to offer from the facade's build type. The private status getter maps that build
 * type to a DevDialogStatus, which both the isDevSupportEnabled flag and getDevActions branch on.
 * getDevActions chains extension helpers, and each helper puts one title-to-handler entry into a
 * LinkedHashMap, so menu order follows call order. The handlers only capture the front activity
 * and the lazy managers, so managers are resolved when an action runs, not when the menu is built.
 * devSupportInfo reads the user, push and community state each time it is read.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.mobilecommunities.facade.extensions.BuildTypeX
import com.mobilecommunities.facade.extensions.getBuildTypeX
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.startFeedbackActivity
import com.obnerex.community.activity.startSandboxSwitcherActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.MarketingCloudManager
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.Uninitialized
import com.obnerex.community.playground.ValidCommunity
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.androidsdk.push.PushMessaging
import com.salesforce.androidsdk.ui.DevInfoActivity
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

//todo: remove lazys, move to Koin
//todo: move com.salesforce.androidsdk.ui.DevInfoActivity to shared and use it from here, also this class should be shared
class DevActionManager(
    private val application: Application,
    private val facade: AndroidFacade3,
    val lazyLoginServerManager: Lazy<LoginServerManager>,
    val lazyUserManager: Lazy<UserManager>,
    val lazyPlaygroundManager: Lazy<PlaygroundManager>,
    private val marketingCloudManager: MarketingCloudManager,
    private val scope: CoroutineScope
) {

    /**
     * Recomputed on every read, so it follows whatever facade.buildTypeX returns at that moment: a
     * Publisher build maps to Disabled and a Playground build maps to PlaygroundRelease.
     */
    private val devDialogStatus: DevDialogStatus
        get() = when (facade.buildTypeX) {
            is BuildTypeX.Publisher -> DevDialogStatus.Disabled
            is BuildTypeX.Playground -> DevDialogStatus.PlaygroundRelease
        }

    //todo: if built from PR also do not show dev support
    /**
     * Check if dev support is enabled for this facade's build type.
     */
    val isDevSupportEnabled: Boolean
        get() = when (devDialogStatus) {
            // Only Disabled turns dev support off; each of the other statuses turns it on.
            DevDialogStatus.Disabled -> false
            DevDialogStatus.PlaygroundRelease, DevDialogStatus.Dev, DevDialogStatus.PlaygroundDev -> true
        }

    /**
     * Get details about this build to show in the dev support sheet
     * @return a flat list of alternating keys and values.
     */
    val devSupportInfo: List<String>
        get() {
            // A null build type is shown as "Unknown" rather than leaving the value slot empty.
            val buildType = facade.buildType ?: "Unknown"
            // push registration of the current user; guests are never registered
            val pushStatus = when (val user = lazyUserManager.value.user) {
                is User.Guest -> "Not registered (no user)"
                is User.LoggedIn -> if (PushMessaging.isRegistered(application, user.userAccount)) "Registered" else "Not registered"
            }
            // For Playground builds, runBlocking holds the calling thread until getCommunity
            // returns, so reading this property can block. Publisher builds take the URL straight
            // from the build type without blocking.
            val baseUrl: String = when (val buildTypeX = facade.buildTypeX) {
                is BuildTypeX.Playground ->
                    when (val community = runBlocking { lazyPlaygroundManager.value.getCommunity() }) {
                        is Uninitialized -> "Uninitialized"
                        is ValidCommunity -> community.communityUrl.toString()
                    }
                is BuildTypeX.Publisher -> buildTypeX.communityServer.url.toString()
            }
            // Keys sit at even indices and values at odd ones, so the seven pairs make 14 entries;
            // for example, index 10 is "Push status" and index 11 is its value.
            return mutableListOf(
                "Commit", "544f6a6",
                "Id", "com.example.communityapp",
                "Version", "10.3.3",
                "Version code", "10300003",
                "Build type", buildType,
                "Push status", pushStatus,
                "Community URL", baseUrl
            )
        }

    /**
     * Returns the action map the SDK shows, keyed by title. A null frontActivity is allowed, and
     * handlers that need an activity then do nothing.
     */
    fun getDevActions(
        frontActivity: Activity?,
        existing: LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>
    ): LinkedHashMap<String, SalesforceSDKManager.DevActionHandler> {
        return when (devDialogStatus) {
            // A fresh empty map is returned, so no actions, not even the ones passed in, are
            // offered.
            DevDialogStatus.Disabled -> LinkedHashMap()
            // These chains add to the caller's map, so entries already in it keep their places and
            // new titles follow in call order.
            DevDialogStatus.Dev -> existing.addSendEventLogs(frontActivity)
                .addSandboxSwitcherActivity(frontActivity)
                .addRevokeAccessToken()
                .addCrashApp()
                .addManualTests(frontActivity)
                .addDismissFabButton()
            DevDialogStatus.PlaygroundDev -> existing.addSendEventLogs(frontActivity)
                .addStartPlaygroundSelector(frontActivity)
                .addStartUrlManagementActivity(frontActivity)
                .addRevokeAccessToken()
                .addCrashApp()
                .addManualTests(frontActivity)
                .addLogout(frontActivity)
                .addDismissFabButton()
            // This branch starts from a new map, so any entries passed in through existing are
            // dropped.
            DevDialogStatus.PlaygroundRelease -> LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>()
                .addStartPlaygroundSelector(frontActivity)
                .addStartUrlManagementActivity(frontActivity)
                .addSendEventLogs(frontActivity)
                .addShowBuildInfo(frontActivity)
                .addLogout(frontActivity)
                .addDismissFabButton()
        }
    }

    /**
     * The handler is an empty lambda, so choosing this entry runs no code from this class. Putting
     * the same title again replaces the handler but keeps the entry's original position.
     */
    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addDismissFabButton() =
        apply { this[DevAction.HideButtonForThisSession.title] = SalesforceSDKManager.DevActionHandler {} }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addSendEventLogs(frontActivity: Activity?) =
        apply {
            // With no front activity, the safe call makes choosing this entry a no-op.
            this[DevAction.SendFeedback.title] = SalesforceSDKManager.DevActionHandler {
                frontActivity?.startFeedbackActivity()
            }
        }

    /**
     * The user manager is resolved only when the action fires, and the revoke runs in a coroutine
     * started by GlobalServices.globalLaunch.
     */
    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addRevokeAccessToken() =
        apply { this[DevAction.RevokeAccessToken.title] = SalesforceSDKManager.DevActionHandler { GlobalServices.globalLaunch { revokeAccessTokenAction(lazyUserManager.value) } } }

    /**
     * crashAppAction runs on the IO dispatcher inside the injected scope, off the thread that
     * handles the menu tap.
     */
    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addCrashApp() =
        apply { this[DevAction.CrashApp.title] = SalesforceSDKManager.DevActionHandler { scope.launch { withContext(Dispatchers.IO) { crashAppAction() } } } }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addShowBuildInfo(frontActivity: Activity?) =
        apply {
            // The explicit intent targets DevInfoActivity. Nothing starts when frontActivity is
            // null.
            this[DevAction.ShowBuildInfo.title] = SalesforceSDKManager.DevActionHandler { frontActivity?.startActivity(Intent(frontActivity, DevInfoActivity::class.java)) }
        }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addLogout(frontActivity: Activity?) =
        apply {
            // Logout goes through addAction with the shared scope and passes false as the second
            // argument.
            this.addAction(DevAction.Logout, scope) { lazyUserManager.value.logout(frontActivity, false) }
        }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addStartPlaygroundSelector(frontActivity: Activity?) =
        apply {
            // Because the lazy manager is read inside let, it is not created when no front
            // activity exists.
            this.addAction(DevAction.PlaygroundSelector, scope) { frontActivity?.let { lazyPlaygroundManager.value.startSelectorActivity(it) } }
        }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addStartUrlManagementActivity(frontActivity: Activity?) =
        apply {
            // As with the selector, a null activity means the playground manager is never touched.
            this.addAction(DevAction.UrlManagement, scope) { frontActivity?.let { lazyPlaygroundManager.value.startUrlManagementActivity(it) } }
        }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addSandboxSwitcherActivity(frontActivity: Activity?) =
        apply {
            // A null front activity skips the sandbox switcher launch.
            this.addAction(DevAction.SandboxSwitcher, scope) { frontActivity?.startSandboxSwitcherActivity() }
        }

    private fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addManualTests(frontActivity: Activity?) =
        apply {
            // The entry is added only when the front activity is a CommunitiesWebviewActivity, so
            // other screens show no test entry.
            if (frontActivity is CommunitiesWebviewActivity) {
                // The smart cast allows the activity method to be called, and here the activity is
                // passed to addAction where the other helpers pass the scope.
                this.addAction(DevAction.TestDatePicker, frontActivity) { frontActivity.testDatePickerAction() }
            }
        }
}
