/*
 * Implements the menu row binding: it shows the menu item's action icon and title and sends row
 * clicks to the view model. Setters record change bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, then updates only the views tied to
 * the bits that were set. Clicks arrive through _internalCallbackOnClick, which reads the current
 * fields at click time rather than values captured at bind time.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BottomDrawerMenuItemBindingImpl extends BottomDrawerMenuItemBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * A single listener created once in the constructor, built with this binding as its listener
     * and source id 1.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback7;

    public BottomDrawerMenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * bindings slot 0 is the root LinearLayout, slot 1 the icon and slot 2 the title, the three
     * views counted by the public constructor.
     */
    private BottomDrawerMenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuItemIcon.setTag(null);
        this.menuItemTitle.setTag(null);
        setRootTag(root);
        mCallback7 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; it alone makes executeBindings attach the click
                // listener, and it also reloads the icon and title.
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
        // Variable id 3 routes to setMenuItem and 6 to setViewModel; other ids are ignored and
        // reported with false.
        if (3 == variableId) {
            setMenuItem((com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem) variable);
        }
        else if (6 == variableId) {
            setViewModel((com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuItem(@Nullable com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The view model bit 0x2 is not part of any mask in executeBindings, so changing only
            // the view model redraws nothing; the new value is picked up at the next click.
            mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int devActionIcon = 0;
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem menuItem = mMenuItem;
        java.lang.String devActionTitle = null;
        com.obnerex.community.sdk.DevAction devAction = null;
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel viewModel = mViewModel;

        // Mask 0x5 is a menu item change or a full rebind. Example: setMenuItem gives 0x1, and 0x1
        // & 0x5 is nonzero, so title and icon are read; a null item or null devAction leaves the
        // title null and the icon 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (menuItem != null) {
                    // read menuItem.devAction
                    devAction = menuItem.getDevAction();
                }


                if (devAction != null) {
                    // read menuItem.devAction.title
                    devActionTitle = devAction.getTitle();
                    // read menuItem.devAction.icon
                    devActionIcon = devAction.getIcon();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.menuItemIcon.setContentDescription(devActionTitle);
            }
            // With no devAction the icon resource is 0 and the title null, which clears the icon
            // and title.
            this.menuItemIcon.setImageResource(devActionIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuItemTitle, devActionTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem menuItem = mMenuItem;
        com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel viewModel = mViewModel;

        // A click before any view model is set does nothing; menuItem is passed as is and may be
        // null.
        if (viewModel != null) {
            viewModel.onItemClick(menuItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuItem
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
