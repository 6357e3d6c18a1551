package com.salesforce.nimbus.platform

import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Native service that reports log messages and task markers to a logger delegate
 */
interface NimbusNativeService {
    val pluginId: String
    val pluginVersion: String

    /**
     * The delegate for logging
     */
    var loggerDelegate: NimbusLogger?

    /**
     * Delegate used to check whether the native service is enabled
     */
    var enablementCheck: ((Map<String, Any?>?, (EnablementCheckResult) -> Unit) -> Unit)?

    /**
     * Log a message
     * @param taskName Activity or task name
     * @param message The message content
     * @param level The log level (i.e. Debug, Information, Error, None etc)
     */
    fun log(taskName: String, message: String, level: NimbusLogLevel) {
        loggerDelegate?.log(pluginId, pluginVersion, taskName, message, level)
    }

    /**
     * Mark a Nimbus task start
     * @param taskName Activity or task name
     */
    fun nimbusTaskStarted(taskName: String) {
        loggerDelegate?.nimbusTaskStarted(pluginId, pluginVersion, taskName)
    }

    /**
     * Mark a Nimbus task end
     * @param taskName Activity or task name
     * @param taskResults The result of the feature
     */
    fun nimbusTaskEnded(
        taskName: String,
        taskResults: HashMap<String, Any>?,
        failure: NimbusPluginFailure?
    ) {
        loggerDelegate?.nimbusTaskEnded(pluginId, pluginVersion, taskName, taskResults, failure)
    }

    /**
     * Runs the enablement check, if any, blocking until it finishes, and returns its result
     */
    fun serviceIsEnabled(context: Map<String, Any?>? = null): EnablementCheckResult {
        // With no check set, the service counts as enabled.
        return enablementCheck?.let {
            var enablementResult: EnablementCheckResult? = null

            // This blocks the calling thread until the check, run on the IO dispatcher, has
            // finished.
            runBlocking {
                val scope = CoroutineScope(Dispatchers.IO)
                val job = scope.launch {
                    try {
                        // The check must invoke its callback before it returns. The job ends when
                        // invoke returns, and a result still null at that point makes the !! below
                        // throw.
                        enablementCheck!!.invoke(context) { enablementResult = it }
                    } catch (ex: Throwable) {
                        // Any throwable from the check becomes a failure result instead of
                        // reaching the caller.
                        enablementResult = EnablementCheckResult.failure(ex, ServiceAccessException.ExceptionKind.UNEXPECTED)
                    }
                }

                job.join()
            }

            return enablementResult!!
        } ?: EnablementCheckResult.success()

    }
}
