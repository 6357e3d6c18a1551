package com.obnerex.community.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * Whether each value matches [predicate].
 */
fun <T> LiveData<T>.predicate(predicate: (T) -> Boolean): LiveData<Boolean> = map(predicate)
