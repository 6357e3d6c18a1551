package com.salesforce.nimbus.instrumentation

import android.content.Context
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.EventType
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.SchemaType
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import com.salesforce.nimbus.platform.NimbusLogLevel
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusPluginFailure
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject

open class NimbusAILTNLogger
/**
 * Public constructor for the logger.
 * @param context the context of the app
 * @param analyticsManager the analytics manager associated with the user
 * @param level the current log level of the logger. By default this is set to info.
 */
    (private val context: Context, var analyticsManager: SalesforceAnalyticsManager?, level: NimbusLogLevel = NimbusLogLevel.INFO) :
    NimbusLogger {

    override var currentLogLevel: NimbusLogLevel = level

    /**
     * Internal dictionary used to manage NimbusLTNActivity markers
     */
    private var markers: ConcurrentHashMap<String, NimbusAILTNMarker> =
        ConcurrentHashMap<String, NimbusAILTNMarker>()

    /**
     * Log a message
     * @param pluginId Feature identifier
     * @param pluginVersion Feature version
     * @param taskName Activity or task name
     * @param message The message content
     * @param level The log level (i.e. Debug, Information, Error, None etc)
     */
    override fun log(
        pluginId: String,
        pluginVersion: String,
        taskName: String,
        message: String,
        level: NimbusLogLevel
    ) {
        // With no analytics manager set, the message is dropped without any error.
        val analyticsManager = analyticsManager ?: return

        // A message passes only when its level's value is at most the logger's current level
        // value.
        if (currentLogLevel.value >= level.value) {
            val event = createAILTNLogMessage(
                level,
                NimbusAILTNMarker(
                    pluginId,
                    pluginVersion,
                    taskName,
                    level.description + "-" + message
                ),
                analyticsManager
            )
            // The send runs on the IO dispatcher so the caller is not blocked. The Deferred is not
            // kept, so the caller never sees whether the send worked.
            CoroutineScope(Dispatchers.IO).async {
                analyticsManager.logEvent(event)
            }
        }
    }

    /**
     * Mark a start of a Nimbus feature task
     * @param pluginId Feature identifier
     * @param pluginVersion Feature version
     * @param taskName Activity or task name
     */
    override fun nimbusTaskStarted(pluginId: String, pluginVersion: String, taskName: String) {
        // Starting the same task again before it ends replaces the earlier marker, and that
        // earlier start time is lost.
        val activityId = generateAILTNActivityId(pluginId, pluginVersion, taskName)
        val marker = NimbusAILTNMarker(pluginId, pluginVersion, taskName)
        marker.start()
        markers[activityId] = marker
    }

    /**
     * Mark the end of a Nimbus feature task
     * @param pluginId Feature identifier
     * @param pluginVersion Feature version
     * @param taskName Activity or task name
     * @param taskResults The result of the feature
     */
    override fun nimbusTaskEnded(
        pluginId: String,
        pluginVersion: String,
        taskName: String,
        taskResults: HashMap<String, Any>?,
        failure: NimbusPluginFailure?
    ) {
        // This check comes before the marker is removed, so with no manager a started marker stays
        // in the map.
        val analyticsManager = analyticsManager ?: return
        val activityId = generateAILTNActivityId(pluginId, pluginVersion, taskName)
        // Ending a task that was never started, or that has already ended, logs nothing. Removing
        // the marker means each start yields at most one event.
        val targetActivity = markers.remove(activityId) ?: return
        targetActivity.stop(taskResults, failure)
        val data = createAILTNActivityMessage(targetActivity, analyticsManager)
        CoroutineScope(Dispatchers.IO).async { analyticsManager.logEvent(data) }
    }

    /**
     * Generate an activity identifier
     * @param pluginId Feature identifier
     * @param pluginVersion Feature version
     * @param taskName Activity or task name
     * @return the activity identifier
     */
    private fun generateAILTNActivityId(
        pluginId: String,
        pluginVersion: String,
        taskName: String
    ): String {
        // For example, "Scanner", "1.0" and "scan" give "Scanner_1.0_scan".
        return pluginId + "_" + pluginVersion + "_" + taskName
    }

    /**
     * Generate Nimbus AILTN Log *
     * @param level log level
     * @param marker Nimbus AILTN Marker
     * @param analyticsManager Salesforce Analytics management
     * @return Salesforce InstrumentationEvent object
     */
    private fun createAILTNLogMessage(
        level: NimbusLogLevel,
        marker: NimbusAILTNMarker,
        analyticsManager: SalesforceAnalyticsManager
    ): InstrumentationEvent? {

        // The marker here is never started or stopped, so its start and end times are both 0. Its
        // message attribute holds the level description, a dash, then the text.
        val instrumentationEventBuilder = InstrumentationEventBuilder.getInstance(analyticsManager.analyticsManager, context)
            .name(marker.name)
            .schemaType(SchemaType.LightningError)
            .eventType(EventType.error)
            .also {
                when (level) {
                    NimbusLogLevel.ERROR -> it.errorType(ErrorType.error)
                    NimbusLogLevel.WARNING -> it.errorType(ErrorType.warn)
                    else -> it.errorType(ErrorType.info)
                }
            }
            .startTime(marker.getStartTime())
            .endTime(marker.getEndTime())
            .attributes(JSONObject(marker.attributes.toMap()))
            .page(JSONObject(mapOf("context" to "native")))


        // A build failure returns null instead of throwing into the logging caller.
        return try {
            instrumentationEventBuilder.buildEvent()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Generate Nimbus AILTN Activity
     * @param marker Nimbus activity marker
     * @return Salesforce InstrumentationEvent object
     */
    private fun createAILTNActivityMessage(
        marker: NimbusAILTNMarker,
        analyticsManager: SalesforceAnalyticsManager
    ): InstrumentationEvent? {

        val instrumentationEventBuilder =
            InstrumentationEventBuilder.getInstance(analyticsManager.analyticsManager, context)
                .name(marker.name)
                .schemaType(SchemaType.LightningInteraction)
                .eventType(EventType.user)
                .startTime(marker.getStartTime())
                .endTime(marker.getEndTime())
                .attributes(JSONObject(marker.attributes.toMap()))
                .page(JSONObject(mapOf("context" to "native")))

        // A build failure returns null instead of throwing into the caller that ends the task.
        return try {
            instrumentationEventBuilder.buildEvent()
        } catch (e: Exception) {
            null
        }
    }

}
