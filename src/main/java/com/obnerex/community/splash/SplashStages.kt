package com.obnerex.community.splash

import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Suppress("ComplexMethod")
fun CoroutineScope.produceSplashStages(
    awaitCommunityLoaded: suspend () -> Unit,
    awaitWebkitVersion: suspend () -> WebkitManager.Version,
    awaitAccessResult: suspend () -> AccessFaultManager.AccessResult,
    hasNetworkFlow: suspend () -> Flow<Boolean>,
    awaitAuthConfigLoaded: suspend () -> Boolean,
    testBaseDocumentConnection: suspend () -> TestConnectionResult,
    timing: Timing,
): ReceiveChannel<Stage> = produce(Dispatchers.Default, Channel.UNLIMITED) {

    // The checks are created lazily and only started once the auth config is loaded
    val showProgress = launch(start = CoroutineStart.LAZY) {
        delay(timing.showProgressDelay)
        send(Stage.ShowProgress)
    }
    val checkCommunityLoad = launch(start = CoroutineStart.LAZY) {
        silentTimeout(timing.communityLoadTimeout) { awaitCommunityLoaded() }
        // Whichever check reports first cancels the delayed ShowProgress; once it has been sent,
        // cancelling has no effect.
        showProgress.cancel()
        send(Stage.CommunityLoaded)
    }
    val checkSurfaceApi = launch(start = CoroutineStart.LAZY) {
        val accessResult = awaitAccessResult()
        showProgress.cancel()
        send(Stage.AccessResultReceived(accessResult))
    }
    val checkWebkit = launch(start = CoroutineStart.LAZY) {
        val version = awaitWebkitVersion()
        showProgress.cancel()
        send(Stage.WebkitVersionReceived(version, timing))
    }

    send(Stage.Start)

    // Show no internet error if there is no connectivity at Start
    if (!hasNetworkFlow().first()) {
        // Reporting the error does not stop the stages: the producer goes on to wait for
        // connectivity below.
        send(Stage.Error.NetworkConnectivityLost)
    }

    // Wait until the network is available
    hasNetworkFlow().first { it }

    // Test base document connection to ensure it is reachable
    when (val result = testBaseDocumentConnection()) {
        is TestConnectionResult.Error -> {
            send(Stage.Error.TestConnectionError(result))
            // Ends the producer before any lazy check is started, so no later stage is sent. The
            // unstarted checks are cancelled, else the producer would wait for them and never
            // close.
            coroutineContext.cancelChildren()
            return@produce
        }
        else -> Unit
    }

    // Start the checks only once the auth config is loaded
    val authConfigLoaded = awaitAuthConfigLoaded()
    if (authConfigLoaded) {
        showProgress.start()
        checkCommunityLoad.start()
        checkSurfaceApi.start()
        checkWebkit.start()
    } else {
        // The lazy checks are never started on this path, so they are cancelled.
        send(Stage.Error.AuthConfigNotLoaded)
        coroutineContext.cancelChildren()
    }
}

// Returns the block's result, or Unit if the timeout expires
private suspend fun <T> silentTimeout(duration: Long, block: suspend () -> T): Any? =
    try {
        // A timeout is swallowed, so CommunityLoaded is still sent after communityLoadTimeout even
        // if the community never finished loading.
        withTimeout(duration) {
            block()
        }
    } catch (e: TimeoutCancellationException) {
        Unit
    }
