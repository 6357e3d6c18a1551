// Stand-in for the Nimbus platform's logging types that the app's plug-in logger implements.
package com.salesforce.nimbus.platform

import java.util.HashMap

/**
 * A message is logged when its level's value is at most the logger's level's value.
 */
enum class NimbusLogLevel(val value: Int, val description: String) {
    ERROR(1, "Error"),
    WARNING(2, "Warning"),
    INFO(3, "Info"),
}

class NimbusPluginFailure(message: String) : Exception(message)

interface NimbusLogger {
    var currentLogLevel: NimbusLogLevel

    fun log(pluginId: String, pluginVersion: String, taskName: String, message: String, level: NimbusLogLevel)

    fun nimbusTaskStarted(pluginId: String, pluginVersion: String, taskName: String)

    fun nimbusTaskEnded(
        pluginId: String,
        pluginVersion: String,
        taskName: String,
        taskResults: HashMap<String, Any>?,
        failure: NimbusPluginFailure?,
    )
}
