/*
 * Creates the drawer's view model, giving it the hide callback and the SavedStateHandle that the
 * owner's saved state registry supplies.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class BottomDrawerViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
    private val onHideButtonClicked: () -> Unit
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any requested class gets a BottomDrawerViewModel, so this factory only suits that type.
        @Suppress("UNCHECKED_CAST")
        return BottomDrawerViewModel(onHideButtonClicked, handle) as T
    }
}
