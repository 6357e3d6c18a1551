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

/**
 * Holds at most one pending builder per marker; set replaces any existing builder for that key.
 */
internal class MarkerManager<M : Enum<M>>(
    private val application: Application,
    private val lazyUserManager: Lazy<out UserManager>,
) {
    
    /**
     * Suspends until the user manager emits a non-null analytics manager, and never returns if
     * none arrives.
     */
    internal suspend fun retrieveAnalyticsManager(): AnalyticsManager = withContext(InstrumentationScope.coroutineContext) {
        lazyUserManager.value.analyticsManager
            .filterNotNull()
            .first()
            .analyticsManager
    }
    
    private val markers = mutableMapOf<M, InstrumentationEventBuilder>()
    
    /**
     * Removing a marker that is absent does nothing.
     */
    internal fun remove(marker: M) {
        markers.remove(marker)
    }
    
    internal operator fun contains(marker: M): Boolean = marker in markers
    
    internal operator fun set(marker: M, eventBuilder: InstrumentationEventBuilder) {
        markers[marker] = eventBuilder
    }
    
    internal operator fun get(marker: M): InstrumentationEventBuilder? = markers[marker]
    
    /**
     * Each call waits for the analytics manager again. Both types are user events; only
     * Interaction sets page to emptyPage.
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
