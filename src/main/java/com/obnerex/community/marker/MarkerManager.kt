/*
 * Tracks instrumentation markers from start to end and hands the finished events to the analytics
 * manager's event store. MarkerManager keeps at most one pending InstrumentationEventBuilder per
 * enum marker and creates builders whose schema follows the marker's MarkerType. The MarkerScope
 * extensions drive it: start stores a builder, the end variants take it out and stamp the end time
 * and error type, and the private end(eventBuilder) adds the session id, then builds, stores and
 * logs the event. The mark variants skip the pending map and record an event that starts and ends
 * at once. The suspend entry points run in InstrumentationScope's coroutine context.
 */
package com.obnerex.community.marker

import android.app.Application
import com.obnerex.community.app.InstrumentationScope
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.analytics.manager.AnalyticsManager
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.obnerex.community.app.GlobalServices
import org.json.JSONObject

/**
 * Pending builders are keyed by marker value, and set replaces any builder already stored for that
 * marker.
 */
internal class MarkerManager<M : Enum<M>>(
    private val application: Application,
    private val lazyUserManager: Lazy<out UserManager>,
) {
    
    /**
     * Suspends until the user manager's analyticsManager flow emits a non-null holder, then
     * unwraps the AnalyticsManager from the first such value.
     */
    internal suspend fun retrieveAnalyticsManager(): AnalyticsManager = withContext(InstrumentationScope.coroutineContext) {
        lazyUserManager.value.analyticsManager
            .filterNotNull()
            .first()
            .analyticsManager
    }
    
    private val markers = mutableMapOf<M, InstrumentationEventBuilder>()
    
    internal fun remove(marker: M) {
        markers.remove(marker)
    }
    
    internal operator fun contains(marker: M): Boolean = marker in markers
    
    internal operator fun set(marker: M, eventBuilder: InstrumentationEventBuilder) {
        markers[marker] = eventBuilder
    }
    
    internal operator fun get(marker: M): InstrumentationEventBuilder? = markers[marker]
    
    /**
     * Performance markers get the LightningPerformance schema. Interaction markers get
     * LightningInteraction plus the shared emptyPage. Both use the user event type, and both wait
     * on retrieveAnalyticsManager first.
     */
    internal suspend fun createEvent(metadata: Metadata) = withContext(InstrumentationScope.coroutineContext) {
        when (metadata.markerType) {
            MarkerType.Performance -> InstrumentationEventBuilder
                .getInstance(retrieveAnalyticsManager(), application)
                .schemaType(InstrumentationEvent.SchemaType.LightningPerformance)
                .eventType(InstrumentationEvent.EventType.user)
            MarkerType.Interaction -> InstrumentationEventBuilder
                .getInstance(retrieveAnalyticsManager(), application)
                .schemaType(InstrumentationEvent.SchemaType.LightningInteraction)
                .eventType(InstrumentationEvent.EventType.user)
                .page(emptyPage)
        }
    }
}


/**
 * The same JSONObject instance is set as the page on every Interaction event, so any change to it
 * reaches all of them.
 */
internal val emptyPage = JSONObject().apply {
    put("entity", JSONObject.NULL)
    put("entityType", JSONObject.NULL)
    put("context", "native")
    put("attributes", JSONObject.NULL)
}

/**
 * Record [marker] as an event that starts and ends now, with info error type.
 */
internal suspend fun <M> MarkerScope<M>.mark(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { markErrorType(marker, InstrumentationEvent.ErrorType.info, block) }

/**
 * Record [marker] as an event that starts and ends now, with warn error type.
 */
internal suspend fun <M>MarkerScope<M>.markWarn(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { markErrorType(marker, InstrumentationEvent.ErrorType.warn, block) }

/**
 * Record [marker] as an event that starts and ends now, with error error type.
 */
internal suspend fun <M> MarkerScope<M>.markError(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { markErrorType(marker, InstrumentationEvent.ErrorType.error, block) }

/**
 * Record [marker] as an event that starts and ends now, with info or error error type depending on [isSuccess].
 */
internal suspend fun <M> MarkerScope<M>.mark(
    marker: M,
    isSuccess: Boolean,
    block: (InstrumentationEventBuilder.() -> Unit)? = null
) where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {
    // isSuccess true gives info and false gives error; this overload never produces warn.
    markErrorType(
        marker,
        if (isSuccess) InstrumentationEvent.ErrorType.info else InstrumentationEvent.ErrorType.error,
        block
    )
}

/**
 * Build an event for [marker] that starts and ends now with [errorType], then end it.
 */
private suspend fun <M> MarkerScope<M>.markErrorType(
    marker: M,
    errorType: InstrumentationEvent.ErrorType,
    block: (InstrumentationEventBuilder.() -> Unit)?
) where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {

    // The pending map is not read or changed here, so a started builder for the same marker stays
    // pending. The block runs after errorType is set, so it can override the error type.
    val eventBuilder = markerManager.createEvent(marker)
    eventBuilder.name(marker.getEventName())
    eventBuilder.startAndEndNow()
    eventBuilder.errorType(errorType)
    block?.invoke(eventBuilder)

    end(eventBuilder)
}

/**
 * Is the [marker] currently started?
 */
internal fun <M> MarkerScope<M>.isStarted(marker: M): Boolean where M : Enum<M>, M : Metadata =
    markerManager.contains(marker)

/**
 * Start the [marker].
 * If it's already started and [mode] isn't Always, just leave it.
 */
internal suspend fun <M> MarkerScope<M>.start(marker: M, mode: StartMode = StartMode.Always, block: (InstrumentationEventBuilder.() -> Unit)? = null): Unit where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {
    // With the default Always mode, an already started marker is replaced and its earlier start
    // time is lost. Any other mode leaves the existing builder alone and skips the block.
    if (isStarted(marker) && mode != StartMode.Always) return@withContext

    val eventBuilder = markerManager.createEvent(marker)
    eventBuilder.name(marker.getEventName())
    eventBuilder.startNow()
    block?.invoke(eventBuilder)

    // The builder is stored only after the block returns, so a throwing block leaves the marker
    // not started.
    markerManager.set(marker, eventBuilder)
}

/**
 * Try and invoke [block] on the end event, catching any exception and setting the error error type
 */
internal suspend fun <M> MarkerScope<M>.tryEnd(marker: M, block: InstrumentationEventBuilder.() -> Unit): End where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {
    // NotStarted is returned without building anything when no builder is pending for the marker.
    val eventBuilder = markerManager.get(marker) ?: return@withContext End.NotStarted

    try {
        // Info is set first so that a block which completes counts as success. Any Throwable from
        // the block is swallowed and switches the error type to error, and whatever the block set
        // before throwing is kept.
        eventBuilder.errorType(InstrumentationEvent.ErrorType.info)
        block.invoke(eventBuilder)
    } catch (t: Throwable) {
        eventBuilder.errorType(InstrumentationEvent.ErrorType.error)
    }

    // The end time is taken after the block runs, so the block's own running time is counted in
    // the event's duration.
    eventBuilder.endNow()

    end(eventBuilder)
}

/**
 * End the [marker] and set the info error type on it.
 */
internal suspend fun <M> MarkerScope<M>.end(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { endErrorType(marker, InstrumentationEvent.ErrorType.info, block) }

/**
 * End the [marker] and set the warn error type on it.
 */
internal suspend fun <M> MarkerScope<M>.endWarn(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { endErrorType(marker, InstrumentationEvent.ErrorType.warn, block) }

/**
 * End the [marker] and set the error error type on it.
 */
internal suspend fun <M> MarkerScope<M>.endError(marker: M, block: (InstrumentationEventBuilder.() -> Unit)? = null) where M : Enum<M>, M : Metadata =
    withContext(InstrumentationScope.coroutineContext) { endErrorType(marker, InstrumentationEvent.ErrorType.error, block) }

/**
 * End the [marker] and set [errorType] on it.
 */
private suspend fun <M> MarkerScope<M>.endErrorType(marker: M, errorType: InstrumentationEvent.ErrorType, block: (InstrumentationEventBuilder.() -> Unit)?): End where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {
    // NotStarted is returned when nothing is pending. The error type is set before the block, so
    // the block can override it.
    val eventBuilder = markerManager.get(marker) ?: return@withContext End.NotStarted

    eventBuilder.endNow()
    eventBuilder.errorType(errorType)
    block?.invoke(eventBuilder)

    // The marker is removed before the event is built, so a later start begins a fresh builder and
    // isStarted turns false.
    markerManager.remove(marker)

    end(eventBuilder)
}

/**
 * End an event.
 * This stores the event with the analytics manager's event store and logs it.
 */
private suspend fun <M> MarkerScope<M>.end(eventBuilder: InstrumentationEventBuilder): End.Marker where M : Enum<M>, M : Metadata = withContext(InstrumentationScope.coroutineContext) {
    // The session id is the one current at end time, not at start.
    eventBuilder.sessionId(GlobalServices.sessionManager.getCurrentSessionId())
    val event = eventBuilder.buildEvent()

    // The event is stored before it is logged, and the call suspends until an analytics manager is
    // available.
    markerManager.retrieveAnalyticsManager().eventStoreManager.storeEvent(event)
    logEvent(event)
    End.Marker(event)
}

/**
 * Builds a single log line from the event. For example, an info event named Login with attributes
 * {"index":2} and a duration of 120 logs "OKAY Login{index=2} +120ms". A zero duration leaves the
 * suffix empty.
 */
private fun logEvent(event: InstrumentationEvent) {
    with(GlobalServices.logger) {
        val durationText = if(event.duration == 0L) "" else "+${event.duration}ms"
        val message = if(event.attributes == null || event.attributes.length() <= 0) "${event.name} $durationText"
                        else "${event.name}${ObjectMapper().registerKotlinModule().readValue(event.attributes.toString(), object: TypeReference<Map<Any, Any>>() {})} $durationText"
        when (event.errorType) {
            // An event with no error type is logged as a warning with a "????" prefix.
            null                                    -> w("???? $message")
            InstrumentationEvent.ErrorType.info     -> i("OKAY $message")
            InstrumentationEvent.ErrorType.warn     -> w("WARN $message")
            InstrumentationEvent.ErrorType.error    -> e("FAIL $message")
        }
    }
}

private fun <T : Enum<T>> T.getEventName(): String {
    // Reflection finds the enum constant's field by name and checks it for the Legacy annotation,
    // so an annotated constant ColdStart is named "(Legacy) ColdStart". This lookup runs on every
    // call.
    val isLegacy = declaringJavaClass.fields.any {
        it.isAnnotationPresent(Legacy::class.java) && it.isEnumConstant && it.name == name
    }
    return if (isLegacy) "(Legacy) $name" else name
}
