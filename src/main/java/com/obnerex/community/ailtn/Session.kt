package com.obnerex.community.ailtn

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One analytics session; it is open while [endTimeMs] is 0.
 */
@Entity
data class Session(
    @Id var id: Long = 0,
    var sessionId: String? = null,
    var startTimeMs: Long = 0,
    var endTimeMs: Long = 0,
)
