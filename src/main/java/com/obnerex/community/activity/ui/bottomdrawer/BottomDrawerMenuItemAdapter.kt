/*
 * Feeds a fixed list of menu items to a RecyclerView. Each row's binding gets the same view model,
 * so a click on any row is handled by that one view model.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.databinding.BottomDrawerMenuItemBinding

class BottomDrawerMenuItemAdapter(
    private val menuItems: List<BottomDrawerMenuItem>,
    private val bottomDrawerViewModel: BottomDrawerViewModel
) : RecyclerView.Adapter<MenuItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val menuItemBinding = BottomDrawerMenuItemBinding.inflate(LayoutInflater.from(parent.context))
        menuItemBinding.viewModel = bottomDrawerViewModel

        return MenuItemViewHolder(menuItemBinding)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        // The adapter has no way to change its list, so positions always match getItemCount.
        holder.bind(menuItems[position])
    }

    override fun getItemCount() = menuItems.size
}
