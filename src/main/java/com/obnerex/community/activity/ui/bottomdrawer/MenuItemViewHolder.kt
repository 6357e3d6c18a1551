/*
 * Binds one bottom drawer menu item to its row, applying the binding at once so a reused row shows
 * the new item immediately.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.databinding.BottomDrawerMenuItemBinding

class MenuItemViewHolder(private val binding: BottomDrawerMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(menuItem: BottomDrawerMenuItem) {
        binding.menuItem = menuItem
        binding.executePendingBindings()
    }
}
