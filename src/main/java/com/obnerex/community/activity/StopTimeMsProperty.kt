/*
 * Delegated Long property that keeps a stop time in the BackgroundTimer box under a fixed name,
 * reading the first matching record and writing by updating or creating it.
 */
package com.obnerex.community.activity

import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import kotlin.reflect.KProperty

internal class StopTimeMsProperty(
    private val name: String,
    private val box: Box<BackgroundTimer>
) {

    private val queryWithName: QueryBuilder<BackgroundTimer> get() =
        box.query(BackgroundTimer_.name.equal(name))

    operator fun getValue(thisRef: Any?, prop: KProperty<*>): Long =
        queryWithName.build().use { it.findFirst() }?.stopTimeMs ?: 0L

    operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: Long) {
        val backgroundTimer = queryWithName.build().use { it.findFirst() } ?: BackgroundTimer(
            name, stopTimeMs = value
        )
        box.put(backgroundTimer.apply { stopTimeMs = value })
    }
}
