/*
 * Logs at three levels; the extension logs the message and then the intent, printed as "null" when
 * absent.
 */
package com.obnerex.community.interfaces

import android.content.Intent

interface Logger {
    fun i(message: String)
    fun w(message: String)
    fun e(message: String)
}

fun Logger.i(message: String, intent: Intent?) = i("$message $intent")
