package com.obnerex.community.sdk

import android.app.Application
import com.salesforce.androidsdk.app.SalesforceSDKManager

/**
 * The app's SDK manager.
 */
class CommunitySDKManager(application: Application) : SalesforceSDKManager(application)
