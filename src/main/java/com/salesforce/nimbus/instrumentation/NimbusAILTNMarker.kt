/*
 * Records one task's plugin id as its name, start and end times in milliseconds, and a map of
 * string attributes. The constructor seeds the attributes, start() stamps the start time, and
 * stop() stamps the end time and adds result fields chosen by plugin id.
 */
package com.salesforce.nimbus.instrumentation

import com.salesforce.nimbus.platform.NimbusPluginFailure

class NimbusAILTNMarker(
    pluginId: String,
    pluginVersion: String,
    taskName: String,
    message: String? = null,
    attributes: Map<String, Any>? = null) {

    private val pluginVersionField = "plugin_version"
    private val taskNameField = "task_name"
    private val messageField = "message"
    private val barcodeTypeField = "barcode_type"
    private val contactCountField = "contact_count"

    var name: String = pluginId
        private set

    /**
     * Each time stays 0 until start() or stop() sets it.
     */
    private var startTime = 0L
    private var endTime = 0L

    var attributes: MutableMap<String, Any> = mutableMapOf()
        private set

    fun getStartTime() =  startTime

    fun getEndTime() =  endTime

    init {
        attributes?.let {
            this.attributes.putAll(it)
        }

        // These fixed keys are written after the caller's attributes, so they replace any entries
        // with the same names.
        this.attributes[this.pluginVersionField] = pluginVersion
        this.attributes[this.taskNameField] = taskName
        this.attributes[this.messageField] = message ?: ""
    }

    fun start() {
        this.startTime = System.currentTimeMillis()
    }

    fun stop(taskResults: Map<String, Any>?, failure: NimbusPluginFailure?) {
        this.endTime = System.currentTimeMillis()

        // Replaces the constructor's message; becomes empty when there is no failure.
        this.attributes[this.messageField] = failure?.localizedMessage ?: ""
        when (name) {
            "BarcodeScanner" -> {
                this.attributes[this.barcodeTypeField] = taskResults?.get("barcode_type") as? String ?: ""
            }
            "ContactsService" -> {
                // For example, "12" or 12 becomes 12, and a missing or non-numeric value becomes
                // 0.
                this.attributes[this.contactCountField] = this.getContactCount(taskResults?.get("contact_count")) ?: 0
            }
        }
    }

    private fun getContactCount(value: Any?): Int? {
        if (value == null) { return null }

        return value.toString().toIntOrNull()
    }
}
