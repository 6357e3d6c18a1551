/*
 * Keeps the drawer's menu items in a SavedStateHandle and decides what a click on an item does.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obnerex.community.sdk.DevAction

class BottomDrawerViewModel(
    private val onHideButtonClicked: () -> Unit,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Builds a new adapter on each call. If nothing is saved under the key, it shows an empty
     * list.
     */
    fun getItemsAdapter(): BottomDrawerMenuItemAdapter =
        BottomDrawerMenuItemAdapter(
            (savedStateHandle.get<ListedMenuItems>("MenuItemsKey") ?: ListedMenuItems()).items,
            this
        )

    fun onItemClick(menuItem: BottomDrawerMenuItem) =
        when (menuItem.devAction) {
            // The hide action always goes to the fragment's callback and never to the item's own
            // handler.
            DevAction.HideButtonForThisSession -> onHideButtonClicked()
            else -> menuItem.onClick.onSelected()
        }

    fun saveMenuItemsToSavedStateHandle(listedMenuItems: ListedMenuItems?) =
        savedStateHandle.set("MenuItemsKey", listedMenuItems)
}
