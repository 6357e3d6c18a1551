package com.obnerex.community.activity.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout
import com.obnerex.community.R
import com.obnerex.community.activity.clearEditText

/**
 * Binds [view]'s `android:visibility` property to the [View.VISIBLE] or [View.GONE] status.
 */
@BindingAdapter("android:visibility")
fun setVisibility(view: View, value: Boolean) {
    view.visibility = if (value) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * When [shouldShow] is true, the view is made VISIBLE and faded in from full transparency;
 * otherwise it is faded out and then made GONE.
 */
@BindingAdapter("fadeVisibility")
fun setFadeVisibility(view: View, shouldShow: Boolean) {
    // Cancelling first stops an earlier fade from finishing on top of this one.
    view.animate().cancel()
    if (shouldShow) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.alpha = 1f
            }
        })
    } else {
        view.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Alpha is restored to 1 so a later plain visibility change shows the view opaque.
                view.alpha = 1f
                view.visibility = View.GONE
            }
        })
    }
}

/**
 * Shows the user the failed value for their WebKit version.
 */
@BindingAdapter("invalidWebkitVersion")
fun setInvalidWebKitVersion(view: TextView, version: Int?) {
    // A null version is shown as "0".
    view.text = view.context.getString(R.string.webkit_version, version ?: "0")
}

/**
 * Overrides the standard marginBottom attribute. The value is in pixels and truncated, so 16.9
 * becomes 16.
 */
@BindingAdapter("android:layout_marginBottom")
fun setBottomMarginForFab(view: View, dimen: Float) {
    // Throws ClassCastException unless the view's parent is a CoordinatorLayout.
    val params = view.layoutParams as CoordinatorLayout.LayoutParams
    params.bottomMargin = dimen.toInt()
    // Reassigning layoutParams requests a new layout so the margin takes effect.
    view.layoutParams = params
}

@BindingAdapter("errorMessage")
fun setErrorMessage(view: TextInputLayout, message: String?) {
    // A null message clears the field's text as well as its error.
    if (message == null) {
        view.clearEditText()
        view.error = null
    } else {
        view.error = message
    }
}
