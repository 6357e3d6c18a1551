/*
 * Lists the developer-menu actions, each with a display title and a drawable icon, and maps a
 * title back to its action.
 */
package com.obnerex.community.sdk

import androidx.annotation.DrawableRes
import com.obnerex.community.R

@Suppress("unused")
enum class DevAction(val title: String, @param:DrawableRes val icon: Int) {
    SendFeedback(
        title = "Send event logs",
        icon = R.drawable.ic_shortcut_send_feedback,
    ),
    RevokeAccessToken(
        title = "Revoke access token",
        icon = R.drawable.ic_revoke_access_token,
    ),
    CrashApp(
        title = "Crash app",
        icon = R.drawable.ic_crash_app_icon,
    ),
    ShowBuildInfo(
        title = "Show build info",
        icon = R.drawable.ic_show_build_info_icon,
    ),
    Logout(
        title = "Logout",
        icon = R.drawable.ic_logout_icon,
    ),
    PlaygroundSelector(
        title = "Select Experience Cloud site",
        icon = R.drawable.ic_shortcut_playground_select_community,
    ),
    UrlManagement(
        title = "Configure how URLs open",
        icon = R.drawable.ic_url_management_icon,
    ),
    /**
     * Shares its icon with PlaygroundSelector, so only the title tells these two actions apart.
     */
    SandboxSwitcher(
        title = "Switch community",
        icon = R.drawable.ic_shortcut_playground_select_community,
    ),
    TestDatePicker(
        title = "Test date picker branding",
        icon = R.drawable.ic_test_datepicker_icon,
    ),
    HideButtonForThisSession(
        title = "Hide the button for this session",
        icon = R.drawable.ic_hide_fab_menu_icon,
    ),
    /**
     * Returned by getWithIcon for any title it does not recognise.
     */
    EmptyAction(
        title = "Empty action",
        icon = R.drawable.ic_dev_menu_empty_action
    );

    companion object {
        /**
         * Matches title exactly against each action's title. Any unknown string, including
         * EmptyAction's own title, returns EmptyAction. A new action needs a branch here as well,
         * or a lookup by its title falls through to EmptyAction. Titles are compared
         * case-sensitively, so "logout" gives EmptyAction and not Logout.
         */
        fun getWithIcon(title: String): DevAction {
            return when (title) {
                SendFeedback.title -> SendFeedback
                RevokeAccessToken.title -> RevokeAccessToken
                CrashApp.title -> CrashApp
                ShowBuildInfo.title -> ShowBuildInfo
                Logout.title -> Logout
                PlaygroundSelector.title -> PlaygroundSelector
                UrlManagement.title -> UrlManagement
                SandboxSwitcher.title -> SandboxSwitcher
                TestDatePicker.title -> TestDatePicker
                HideButtonForThisSession.title -> HideButtonForThisSession
                else -> EmptyAction
            }
        }
    }
}
