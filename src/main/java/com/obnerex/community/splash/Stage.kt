package com.obnerex.community.splash

import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.webview.WebkitManager

/**
 * What the splash screen has learned about loading the community.
 */
sealed class Stage {
    object Start : Stage()
    object ShowProgress : Stage()
    object CommunityLoaded : Stage()
    data class AccessResultReceived(val accessResult: AccessFaultManager.AccessResult) : Stage()
    data class WebkitVersionReceived(val version: WebkitManager.Version, val timing: Timing) : Stage()

    sealed class Error : Stage() {
        object NetworkConnectivityLost : Error()
        data class TestConnectionError(val result: TestConnectionResult.Error) : Error()
        object AuthConfigNotLoaded : Error()
    }
}

/**
 * Delays and timeouts of the splash stages, in milliseconds.
 */
data class Timing(val showProgressDelay: Long = 500, val communityLoadTimeout: Long = 15_000)
