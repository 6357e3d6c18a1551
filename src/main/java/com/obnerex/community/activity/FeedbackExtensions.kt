package com.obnerex.community.activity

import android.app.Activity
import android.content.Intent
import com.obnerex.community.app.GlobalServices

/**
 * Shares the stored analytics events, one JSON object a line, through the apps that take text.
 */
fun Activity.startFeedbackActivity() {
    val events = GlobalServices.userManager.retrieveAnalyticsManager().analyticsManager.eventStoreManager.fetchAllEvents()
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "Event logs")
        .putExtra(Intent.EXTRA_TEXT, events.joinToString("\n") { it.toJson().toString() })
    startActivity(Intent.createChooser(send, "Send event logs"))
}
