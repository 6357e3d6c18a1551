package com.obnerex.community.activity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The time at which the app stopped, for the timer [name].
 */
@Entity
data class BackgroundTimer(
    var name: String = "",
    var stopTimeMs: Long = 0,
    @Id var id: Long = 0,
)
