/*
 * Lets a layout set a RecyclerView's adapter through the "adapter2" attribute; a null adapter
 * clears it.
 */
package com.obnerex.community.feedbackui.ui

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("adapter2")
fun setAdapter2(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
    view.adapter = adapter
}
