/*
 * Implements the bottom drawer menu binding by pushing the view model's items adapter into the
 * menu RecyclerView. Setting the view model or invalidating marks bits in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the object's lock and applies
 * the adapter only if a relevant bit was set.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BottomDrawerMenuBindingImpl extends BottomDrawerMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public BottomDrawerMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * bindings holds the mapped views by index: slot 0 is the root LinearLayout and slot 1 the
     * RecyclerView, matching the two views counted by the public constructor.
     */
    private BottomDrawerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.menuItems.setTag(null);
        this.menuLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; assigning rather than OR-ing replaces the all-ones
                // initial value so only the known bits remain.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (6 == variableId) {
            setViewModel((com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means a setViewModel call made during this pass
            // sets new bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItemAdapter viewModelItemsAdapter = null;
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel viewModel = mViewModel;

        // Mask 0x3 covers both a view model change (0x1) and a full rebind (0x2); with a null view
        // model the adapter stays null and null is what gets applied.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itemsAdapter
                    viewModelItemsAdapter = viewModel.getItemsAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.obnerex.community.feedbackui.ui.ViewBindingsKt.setAdapter2(this.menuItems, viewModelItemsAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
