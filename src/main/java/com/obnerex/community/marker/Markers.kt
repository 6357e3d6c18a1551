package com.obnerex.community.marker

import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import org.json.JSONObject

/**
 * The markers that one [MarkerManager] holds.
 */
class MarkerScope<M : Enum<M>> internal constructor(internal val markerManager: MarkerManager<M>)

interface Metadata {
    val markerType: MarkerType
}

enum class MarkerType { Performance, Interaction }

enum class StartMode { Always, IfNotStarted }

/**
 * Marks a marker whose events are named "(Legacy) NAME".
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Legacy

enum class GlobalMarker(override val markerType: MarkerType) : Metadata {
    /** From the start of the process until the community first shows. */
    ColdStart(MarkerType.Performance),
}

enum class IsCommunitySelectedUrlSource { Facade, Selector }

enum class SessionRefreshCause { Gate }

/**
 * Adds [attributes] to the event's attributes; a null value is kept as JSON null.
 */
fun InstrumentationEventBuilder.setAttributes(vararg attributes: Pair<String, Any?>): InstrumentationEventBuilder =
    attributes(JSONObject((getAttributes() ?: JSONObject()).toString()).apply {
        attributes.forEach { (key, value) -> put(key, value ?: JSONObject.NULL) }
    })

fun InstrumentationEventBuilder.startNow(): InstrumentationEventBuilder = startTime(GlobalServices.nowInMs)

fun InstrumentationEventBuilder.endNow(): InstrumentationEventBuilder = endTime(GlobalServices.nowInMs)

fun InstrumentationEventBuilder.startAndEndNow(): InstrumentationEventBuilder =
    GlobalServices.nowInMs.let { startTime(it).endTime(it) }
