package com.obnerex.community.splash

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar kept on one view, shown again with a new text or dismissed.
 */
class AnchoredSnackbar private constructor(private val view: View, private val duration: Int) {
    private var snackbar: Snackbar? = null

    fun showOnlyText(@StringRes text: Int) {
        dismiss()
        snackbar = Snackbar.make(view, text, duration).also { it.show() }
    }

    fun dismiss() {
        snackbar?.dismiss()
        snackbar = null
    }

    companion object {
        fun make(view: View, duration: Int) = AnchoredSnackbar(view, duration)
    }
}
