@file:JvmName("UrlTextInputLayoutKt")

package com.obnerex.community.activity

import android.util.TypedValue
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CLEAR_TEXT
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.obnerex.community.R

internal fun EditText.removeSchemaOnLostFocus() {
    setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) removeSchema()
    }
}

internal fun EditText.removeSchema() {
    val length = text.toString().getSchemaLength()
    text.delete(0, length)
}

// Length of the "scheme://" prefix, or 0 when there is none
private fun String.getSchemaLength(): Int =
    this.split("://", limit = 2).takeIf { it.size == 2 }?.first()?.let { it.length + 3 } ?: 0

fun TextInputLayout.setSpinnerEnabled(isEnabled: Boolean) {
    when (isEnabled) {
        true -> {
            endIconMode = END_ICON_CUSTOM
            // The spinner's 11dp radius and 2dp stroke are converted to pixels for the current
            // display. Calling start() makes it animate while it is the end icon.
            CircularProgressDrawable(context)
                .apply {
                    centerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        11f,
                        resources.displayMetrics,
                    )
                    strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2f,
                        resources.displayMetrics,
                    )
                    setColorSchemeColors(ContextCompat.getColor(context, R.color.facadePrimary))
                    start()
                }
                .also { endIconDrawable = it }
        }
        false -> {
            // Switching back to clear-text mode replaces the custom spinner drawable.
            endIconMode = END_ICON_CLEAR_TEXT
        }
    }
}

fun TextInputLayout.clearEditText() = editText?.text?.clear()
