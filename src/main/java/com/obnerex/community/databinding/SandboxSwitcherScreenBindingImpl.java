/*
 * Concrete binding for the sandbox switcher: it pushes the view model's spinner adapter, initial
 * selection, test URL and custom URL visibility into the views, and routes spinner selections and
 * switch button clicks back to the view model. Changes are tracked as bits in mDirtyFlags: 0x1
 * when the observed visibility LiveData changes, 0x2 when a view model is set, and 0x4 for a full
 * pass. setViewModel, onFieldChange and invalidateAll set bits and request a rebind;
 * executeBindings takes and clears the mask, then updates only the views those bits cover.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SandboxSwitcherScreenBindingImpl extends SandboxSwitcherScreenBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    public SandboxSwitcherScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 is the root LinearLayout, 1 the spinner, 2 the custom URL field, 3 the switch button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SandboxSwitcherScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed LiveData: viewModel.customUrlVisibility, local field 0.
        super(bindingComponent, root, 1
            , (com.obnerex.community.activity.UrlTextInputLayout) bindings[2]
            , (android.widget.Spinner) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.customUrl.setTag(null);
        this.serverSpinner.setTag(null);
        this.switchButton.setTag(null);
        setRootTag(root);
        mCallback3 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone reaches every section of executeBindings, because the masks 0x7 and
                // 0x6 both contain it and the click listener tests it directly, so a full
                // invalidation rebinds all views.
                mDirtyFlags = 0x4L;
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
        // Variable id 6 is viewModel.
        if (6 == variableId) {
            setViewModel((com.obnerex.community.activity.SandboxSwitcherViewModel) variable);
        }
        else {
            // Any other id is left unset and reported as false, meaning the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obnerex.community.activity.SandboxSwitcherViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread the adapter, selection, test URL and visibility;
            // the click listener, guarded by 0x4 alone, is not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCustomUrlVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCustomUrlVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCustomUrlVisibility, int fieldId) {
        // Only field id 0 sets 0x1 and returns true, asking for a rebind; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask in one locked step means a change flagged while the
            // views update lands in the new mask and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obnerex.community.activity.SandboxSwitcherViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCustomUrlVisibility = null;
        boolean safeUnboxViewModelCustomUrlVisibility = false;
        android.widget.ArrayAdapter<com.obnerex.community.activity.Label> viewModelGetAdapterContext = null;
        int viewModelInitialSelection = 0;
        java.lang.String viewModelTestUrlIfPresent = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // A visibility-only change (mask 0x1) skips these reads, so the spinner's adapter and
            // selection are not reset each time the LiveData emits.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAdapter(context)
                        viewModelGetAdapterContext = viewModel.getAdapter(getRoot().getContext());
                        // read viewModel.initialSelection
                        viewModelInitialSelection = viewModel.getInitialSelection();
                        // read viewModel.testUrlIfPresent
                        viewModelTestUrlIfPresent = viewModel.getTestUrlIfPresent();
                    }
            }

                // Example: with mask 0x1 only, this still runs, rereading the current LiveData
                // value so the field follows each emission.
                if (viewModel != null) {
                    // read viewModel.customUrlVisibility
                    viewModelCustomUrlVisibility = viewModel.getCustomUrlVisibility();
                }
                updateLiveDataRegistration(0, viewModelCustomUrlVisibility);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.customUrlVisibility.getValue())
                safeUnboxViewModelCustomUrlVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCustomUrlVisibility != null ? viewModelCustomUrlVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.customUrl, safeUnboxViewModelCustomUrlVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.serverSpinner.setAdapter(viewModelGetAdapterContext);
            // The selection is applied after the adapter, since a position only has meaning
            // against the adapter just set.
            this.serverSpinner.setSelection(viewModelInitialSelection);
            this.customUrl.setTestUrl(viewModelTestUrlIfPresent);
            final com.obnerex.community.activity.SandboxSwitcherViewModel callbackViewModel = viewModel;
            // With no view model the listener is removed; otherwise each selection forwards the
            // parent and position, and an emptied selection is ignored.
            this.serverSpinner.setOnItemSelectedListener(callbackViewModel == null ? null : new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                    callbackViewModel.onSpinnerItemSelected(parent, position);
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }
            });
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.switchButton.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read when the click happens, not when the listener was made; with none
        // set the click does nothing, and sourceId is not checked.
        com.obnerex.community.activity.SandboxSwitcherViewModel viewModel = mViewModel;

        if (viewModel != null) {
            viewModel.onSwitchButtonClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.customUrlVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
