package com.obnerex.community.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's own work for the life of the process, on the main thread.
 */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * Blocking work: network, disk and the SDK's executors.
 */
object BackgroundScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Markers and analytics events, one at a time, so their state needs no locks.
 */
object InstrumentationScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
