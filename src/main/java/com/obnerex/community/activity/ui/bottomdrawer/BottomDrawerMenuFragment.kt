/*
 * Shows a bottom sheet of menu items that are handed in through the fragment arguments.
 * getInstance puts the items into the arguments bundle and the hide callback into a field.
 * onCreate copies the items into the view model's saved state, and onViewCreated gives the view
 * model to the layout binding, which builds the list from it.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obnerex.community.databinding.BottomDrawerMenuBinding

class BottomDrawerMenuFragment : BottomSheetDialogFragment() {

    /**
     * The lambda runs only when the hide item is clicked. It runs this drawer's own callback, and
     * nothing in a drawer restored after the process was recreated, which has none.
     */
    private val bottomDrawerViewModel: BottomDrawerViewModel by viewModels {
        BottomDrawerViewModelFactory(this) {
            // Here this is the fragment itself, so the caller gets back the drawer that was
            // clicked, for example to dismiss it.
            onHideButtonClick?.invoke(this)
        }
    }
    /**
     * Set only by getInstance and kept in memory, not in the arguments bundle.
     */
    private var onHideButtonClick: ((BottomDrawerMenuFragment) -> Unit)? = null
    private lateinit var bottomDrawerMenuBinding: BottomDrawerMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the items are in saved state before the binding asks for
        // the adapter. If the arguments are missing, null is saved and the list shows empty.
        bottomDrawerViewModel.saveMenuItemsToSavedStateHandle(
            arguments?.getParcelable("MenuItemsKey")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is only assigned here, so onViewCreated must run after this.
        bottomDrawerMenuBinding = BottomDrawerMenuBinding.inflate(inflater)
        return bottomDrawerMenuBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomDrawerMenuBinding.viewModel = bottomDrawerViewModel
    }

    /**
     * Make the default height a percentage of total screen height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // On a 2000-pixel-tall screen the sheet first opens 1200 pixels high.
        bottomSheetDialog.behavior.peekHeight =
            (resources.displayMetrics.heightPixels * 0.6).toInt()
        return bottomSheetDialog
    }

    companion object {
        fun getInstance(
            menuItems: ListedMenuItems,
            onHideButtonClicked: (BottomDrawerMenuFragment) -> Unit
        ) =
            BottomDrawerMenuFragment().apply {
                onHideButtonClick = onHideButtonClicked

                arguments = Bundle()
                // The key must match the one onCreate reads back.
                arguments!!.putParcelable("MenuItemsKey", menuItems)
            }
    }
}
