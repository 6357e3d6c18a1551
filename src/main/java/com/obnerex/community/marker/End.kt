/*
 * Outcome of ending a marker: the stored event, or NotStarted when no builder was pending.
 */
package com.obnerex.community.marker

import com.salesforce.androidsdk.analytics.model.InstrumentationEvent

internal sealed class End {
    data class Marker(internal val event: InstrumentationEvent) : End()
    object NotStarted : End()
}
