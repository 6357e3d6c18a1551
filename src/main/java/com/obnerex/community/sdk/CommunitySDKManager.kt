/*
 * Plugs the app's developer menu into the SDK manager. Dev support, dev actions and support info
 * are all forwarded to a DevActionManager that is built on first use.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.app.Application
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.app.SalesforceSDKManager

/**
 * The app's SDK manager: its developer menu and build info come from [DevActionManager].
 */
class CommunitySDKManager(application: Application) : SalesforceSDKManager(application) {
    /**
     * Lazy, so GlobalServices is read only when the menu is first needed; the login server, user
     * and playground managers are passed as lazies too.
     */
    private val devActionManager by lazy {
        DevActionManager(
            application,
            GlobalServices.facade,
            lazy { GlobalServices.loginServerManager },
            lazy { GlobalServices.userManager },
            lazy { GlobalServices.playgroundManager },
            GlobalServices.marketingCloudManager,
            GlobalServices.globalScope,
        )
    }

    override fun isDevSupportEnabled() = devActionManager.isDevSupportEnabled

    /**
     * The SDK's own actions are handed over, so DevActionManager decides which of them the menu
     * keeps.
     */
    override fun getDevActions(frontActivity: Activity?) =
        devActionManager.getDevActions(frontActivity, super.getDevActions(frontActivity))

    override fun getDevSupportInfos() = devActionManager.devSupportInfo
}
