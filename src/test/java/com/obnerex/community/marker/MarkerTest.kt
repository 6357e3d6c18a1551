/*
 * Checks the marker scope around the cold start marker. Ending a marker builds an instrumentation
 * event, which is stored in the analytics event store with the current session id and logged under
 * the "Community" tag. Start modes, ending with and without errors, and direct warn/fail marks are
 * covered. A second test checks the attributes that the event builder's setters write.
 */
package com.obnerex.community.marker

import android.util.Log
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.uri.Location2
import com.obnerex.community.webview.OverrideUrlLoadingAction
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.SchemaType
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MarkerTest {
    private val scope = GlobalServices.markerScope

    @Before
    fun appStarted() {
        // Log lines are also echoed to standard output.
        ShadowLog.stream = System.out
        // Each test needs the analytics manager in place and the cold start marker already started
        // by app startup.
        idleUntil { GlobalServices.userManager.analyticsManager.value != null && scope.isStarted(GlobalMarker.ColdStart) }
    }

    /**
     * Prefixes each message with its level letter, found as the log type minus Log.VERBOSE;
     * Log.WARN (5) minus Log.VERBOSE (2) is 3, which picks 'W'.
     */
    private fun logged() = ShadowLog.getLogsForTag("Community").map { "${"VDIWE"[it.type - Log.VERBOSE]} ${it.msg}" }

    @Test
    fun endedMarkersAreStoredWithTheSessionAndLogged() = runBlocking {
        val end = scope.end(GlobalMarker.ColdStart) { setAttributes("page" to "home") } as End.Marker
        assertFalse(scope.isStarted(GlobalMarker.ColdStart))
        assertEquals(ErrorType.info, end.event.errorType)
        assertEquals(SchemaType.LightningPerformance, end.event.schemaType)
        assertEquals(GlobalServices.sessionManager.getCurrentSessionId(), end.event.sessionId)
        val stored = GlobalServices.userManager.retrieveAnalyticsManager().analyticsManager.eventStoreManager.fetchAllEvents()
        assertTrue(end.event in stored)
        // The success line carries the attributes set at startup and at the end, with an optional
        // "+Nms" after them.
        assertTrue(logged().any { it.matches(Regex("""I OKAY ColdStart\{wasAppCreated=true, page=home} (\+\d+ms)?""")) })

        // The marker has already ended, so ending it with an error reports NotStarted.
        assertEquals(End.NotStarted, scope.endError(GlobalMarker.ColdStart))
        scope.start(GlobalMarker.ColdStart)
        // The marker is already started, so IfNotStarted skips this block, and the ended event
        // below has no "second" attribute.
        scope.start(GlobalMarker.ColdStart, StartMode.IfNotStarted) { setAttributes("second" to true) }
        // The end block throws, so tryEnd returns an event with error type instead of passing the
        // exception on.
        val failed = scope.tryEnd(GlobalMarker.ColdStart) { error("no page") } as End.Marker
        assertEquals(ErrorType.error, failed.event.errorType)
        assertFalse(failed.event.attributes?.has("second") ?: false)

        // markWarn and mark(isSuccess = false) each log one line without a start, at warn and
        // error level.
        scope.markWarn(GlobalMarker.ColdStart) { setErrorReason(IllegalStateException()) }
        scope.mark(GlobalMarker.ColdStart, isSuccess = false)
        assertEquals(
            listOf("W WARN ColdStart{reason=IllegalStateException} ", "E FAIL ColdStart "),
            logged().takeLast(2),
        )
    }

    @Test
    fun attributeSettersRecordWhatTheEventsNeed() {
        // The builder is made without starting or ending a marker, so its attributes can be read
        // directly.
        val builder = runBlocking { scope.markerManager.createEvent(GlobalMarker.ColdStart) }
        builder.setAction(
            OverrideUrlLoadingAction.ShowLocation(Location2.Managed.External(URI("https://x.obnerex.com"))),
            "https://x.obnerex.com/s/page?token=secret",
        )
        builder.setDeepLink(com.obnerex.community.deeplink.DeepLink(URI("app://link")))
        builder.setIsLoggedIn(GlobalServices.userManager)
        val attributes = builder.getAttributes()
        assertEquals("ExternalUrl", attributes.getString("action"))
        // The query holding the token is replaced with "(query hidden)" in the stored url.
        assertEquals("https://x.obnerex.com/s/page (query hidden)", attributes.getString("url"))
        assertTrue(attributes.getBoolean("isColdStart"))
        assertFalse(attributes.getBoolean("isUserLoggedIn"))
        builder.setAction(OverrideUrlLoadingAction.ShowErrorToast, null)
        // A null url is stored as "(no url)".
        assertEquals("(no url)", builder.getAttributes().getString("url"))
    }
}
