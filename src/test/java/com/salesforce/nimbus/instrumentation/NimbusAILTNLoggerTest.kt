/*
 * Checks the link from a Nimbus plug-in service to analytics. With NimbusAILTNLogger as the
 * service's logger delegate, task starts and ends and log messages become events in the user's
 * event store, and serviceIsEnabled follows the enablement check.
 */
package com.salesforce.nimbus.instrumentation

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.platform.NimbusLogLevel
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusNativeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NimbusAILTNLoggerTest {
    /**
     * JUnit makes a new test object for each test, so each test gets a fresh service with no
     * logger and no check.
     */
    private val service = object : NimbusNativeService {
        override val pluginId = "BarcodeScanner"
        override val pluginVersion = "1.0"
        override var loggerDelegate: NimbusLogger? = null
        override var enablementCheck: ((Map<String, Any?>?, (EnablementCheckResult) -> Unit) -> Unit)? = null
    }

    @Test
    fun aPlugInsTasksAndMessagesBecomeAnalyticsEvents() {
        val analytics = GlobalServices.userManager.retrieveAnalyticsManager()
        val store = analytics.analyticsManager.eventStoreManager
        service.loggerDelegate = NimbusAILTNLogger(GlobalServices.application, analytics)

        service.nimbusTaskStarted("scan")
        service.nimbusTaskEnded("scan", hashMapOf("barcode_type" to "qr"), null)
        service.log("scan", "too dark", NimbusLogLevel.WARNING)
        // Three calls give two events: one for the finished task and one for the message.
        idleUntil { store.fetchAllEvents().size == 2 }
        // false sorts before true, so the task, whose errorType is null, comes first and the
        // message second.
        val (task, message) = store.fetchAllEvents().sortedBy { it.errorType != null }
        assertEquals("BarcodeScanner", task.name)
        assertEquals("qr", task.attributes.getString("barcode_type"))
        assertEquals("scan", task.attributes.getString("task_name"))
        assertEquals(ErrorType.warn, message.errorType)
        // A WARNING gives ErrorType.warn and a "Warning-" prefix on the text.
        assertEquals("Warning-too dark", message.attributes.getString("message"))
    }

    @Test
    fun theEnablementCheckDecidesWhetherTheServiceIsEnabled() {
        assertTrue(service.serviceIsEnabled().isEnabled)
        service.enablementCheck = { _, done -> done(EnablementCheckResult.success()) }
        assertTrue(service.serviceIsEnabled(mapOf("page" to "home")).isEnabled)
        service.enablementCheck = { _, _ -> error("no camera") }
        // A check that throws counts as disabled rather than making the call fail.
        assertFalse(service.serviceIsEnabled().isEnabled)
    }
}
