/*
 * Keeps the main screen's views in step with LiveData from MainViewModel and sends two button
 * clicks back to the view model and the activity. Each observed value, the two variables and a
 * full reset each own one bit in mDirtyFlags. The setters and the LiveData change handlers set
 * bits and request a rebind; executeBindings later snapshots the bits and updates only the views
 * whose mask overlaps them. Six LiveData slots, 0 to 5, are re-registered whenever their source is
 * re-read, so a replaced view model also replaces the old observers. The included tab-screen
 * binding is invalidated, given the lifecycle owner and executed together with this one.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * As the Listener, this object receives clicks from both OnClickListener callbacks through
 * _internalCallbackOnClick, keyed by their source id.
 */
public class MainScreenBindingImpl extends MainScreenBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 binding slots are declared, and the view in slot 4 (contentContainer) includes the
        // main_authenticated_tab_screen layout, whose binding goes into slot 8; sViewsWithIds maps
        // views reached only by id to slots 9 through 13.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(4, 
            new String[] {"main_authenticated_tab_screen"},
            new int[] {8},
            new int[] {com.obnerex.community.R.layout.main_authenticated_tab_screen});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obnerex.community.R.id.centerGuideline, 9);
        sViewsWithIds.put(com.obnerex.community.R.id.toolbar, 10);
        sViewsWithIds.put(com.obnerex.community.R.id.navigationMoreLayout, 11);
        sViewsWithIds.put(com.obnerex.community.R.id.navigationMoreMenu, 12);
        sViewsWithIds.put(com.obnerex.community.R.id.progressBar, 13);
    }
    // views
    private final MainAuthenticatedTabScreenBinding mainAuthenticatedTabScreen;
    /**
     * Both callbacks are created once in the constructor and attached in executeBindings only on a
     * full invalidation, since the listener objects never change.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public MainScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 14 views or bindings indexed by slot,
        // which the private constructor casts to the field types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MainScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of LiveData slots this class registers in executeBindings; slot 0 is the
        // root coordinator, slots 1 to 7 are the views with expressions or listeners, and slots 9
        // to 13 are the id-only views.
        super(bindingComponent, root, 6
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the tags these views carried for slot lookup; the id-only views in slots 9 to 13
        // are not touched.
        this.bottomNavigation.setTag(null);
        this.contentContainer.setTag(null);
        this.coordinator.setTag(null);
        this.fabMenu.setTag(null);
        this.invalidWebkitContainer.setTag(null);
        this.invalidWebkitMessage.setTag(null);
        this.invalidWebkitUpdate.setTag(null);
        this.mainAuthenticatedTabScreen = (MainAuthenticatedTabScreenBinding) bindings[8];
        // Registering the included binding as a child lets the base class handle it together with
        // this binding.
        setContainedBinding(this.mainAuthenticatedTabScreen);
        this.webViewCollection.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.obnerex.community.generated.callback.OnClickListener(this, 2);
        // The ids given to the two callbacks are what _internalCallbackOnClick switches on: 2 for
        // the floating button, 1 for the webkit update button.
        mCallback1 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        // The field initializer of mDirtyFlags has already run by this point, so this replaces its
        // all-ones value with the reset bit, and the first executeBindings runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits 0 to 5 mark the LiveData slots, 6 the activity, 7 the view model and 8 a
                // full reset; 0x100 is part of every mask tested in executeBindings, so this one
                // bit makes the next pass re-read every value and reattach the listeners.
                mDirtyFlags = 0x100L;
        }
        // The included screen is invalidated as well, so its own bindings are redone in the same
        // pass.
        mainAuthenticatedTabScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding's
        // executeBindings runs it.
        if (mainAuthenticatedTabScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1 and 6 are the only variables this layout accepts; any other id returns false, and
        // a value of the wrong type fails the cast.
        boolean variableSet = true;
        // 1: activity, 6: viewModel
        if (1 == variableId) {
            setActivity((com.obnerex.community.activity.CommunitiesWebviewActivity) variable);
        }
        else if (6 == variableId) {
            setViewModel((com.obnerex.community.activity.model.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.obnerex.community.activity.CommunitiesWebviewActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x40 lies outside the 0x1bf mask in executeBindings, so a new activity changes no
            // view; the activity is read only when the update button is clicked.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obnerex.community.activity.model.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every data mask from 0x181 to 0x1bf, so a new view model makes
            // executeBindings re-read all six LiveData values, move their observers and recompute
            // every bound view.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData observers need a lifecycle owner, so the included binding receives the same
        // owner as this one.
        mainAuthenticatedTabScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; slots 0 and 4 both observe
        // isNativeNavExperience, one for the fab margin and one for bottom navigation visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsNativeNavExperience((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelWebkitVersion((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelShouldShowInvalidWebKit((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsTabAuthenticated((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsNativeNavExperience1((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelShouldShowContent((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsNativeNavExperience(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNativeNavExperience, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, sets bit 0x1; returning true asks
        // the base class for a rebind, while false ignores the event.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWebkitVersion(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebkitVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowInvalidWebKit(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShouldShowInvalidWebKit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTabAuthenticated(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsTabAuthenticated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as slot 0, but bit 0x10 drives only the visibility of bottomNavigation.
     */
    private boolean onChangeViewModelIsNativeNavExperience1(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNativeNavExperience, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowContent(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShouldShowContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obnerex.community.activity.CommunitiesWebviewActivity activity = mActivity;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNativeNavExperience = null;
        boolean safeUnboxViewModelIsNativeNavExperience = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelWebkitVersion = null;
        java.lang.Integer viewModelWebkitVersionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShouldShowInvalidWebKit = null;
        boolean safeUnboxViewModelShouldShowInvalidWebKit = false;
        com.obnerex.community.activity.model.MainViewModel viewModel = mViewModel;
        float viewModelIsNativeNavExperienceDimensionDimension = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsTabAuthenticated = null;
        boolean safeUnboxViewModelIsTabAuthenticated = false;
        boolean viewModelIsTabAuthenticatedViewModelIsTabAuthenticatedInverse = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNativeNavExperience1 = null;
        boolean safeUnboxViewModelIsNativeNavExperience1 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShouldShowContent = null;
        boolean safeUnboxViewModelShouldShowContent = false;
        boolean viewModelShouldShowFabButton = false;

        // 0x1bf covers the six LiveData bits, the view model bit and the full reset, but not the
        // activity bit 0x40, so a pass triggered only by setActivity skips all reads.
        if ((dirtyFlags & 0x1bfL) != 0) {

            // Example: a change of isNativeNavExperience sets 0x1, which 0x181 matches, so the
            // value is re-read and the fab bottom margin dimension is fetched again from the fab's
            // resources, while blocks such as 0x182 are skipped.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNativeNavExperience()
                        viewModelIsNativeNavExperience = viewModel.isNativeNavExperience();
                    }
                    // Re-registering slot 0 with the LiveData just read keeps the observer on the
                    // source in use; safeUnbox then turns a null LiveData or null value into
                    // false, so without a view model the fab margin uses the disabled dimension.
                    updateLiveDataRegistration(0, viewModelIsNativeNavExperience);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNativeNavExperience().getValue())
                    safeUnboxViewModelIsNativeNavExperience = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNativeNavExperience != null ? viewModelIsNativeNavExperience.getValue() : null);
                if((dirtyFlags & 0x181L) != 0) {
                    if(safeUnboxViewModelIsNativeNavExperience) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read fabMenu.getResources().getDimension(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNativeNavExperience().getValue()) ? com.obnerex.community.R.dimen.fab_bottom_margin_nativeNav_enabled : com.obnerex.community.R.dimen.fab_bottom_margin_nativeNav_disabled)
                    viewModelIsNativeNavExperienceDimensionDimension = fabMenu.getResources().getDimension(safeUnboxViewModelIsNativeNavExperience ? com.obnerex.community.R.dimen.fab_bottom_margin_nativeNav_enabled : com.obnerex.community.R.dimen.fab_bottom_margin_nativeNav_disabled);
            }


            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getWebkitVersion()
                        viewModelWebkitVersion = viewModel.getWebkitVersion();
                    }
                    updateLiveDataRegistration(1, viewModelWebkitVersion);


                    // The version stays null when there is no view model or no value yet, and that
                    // null is passed unchanged to setInvalidWebKitVersion.
                    if (viewModelWebkitVersion != null) {
                        // read viewModel.getWebkitVersion().getValue()
                        viewModelWebkitVersionGetValue = viewModelWebkitVersion.getValue();
                    }
            }


            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShouldShowInvalidWebKit()
                        viewModelShouldShowInvalidWebKit = viewModel.getShouldShowInvalidWebKit();
                    }
                    updateLiveDataRegistration(2, viewModelShouldShowInvalidWebKit);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getShouldShowInvalidWebKit().getValue())
                    safeUnboxViewModelShouldShowInvalidWebKit = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShouldShowInvalidWebKit != null ? viewModelShouldShowInvalidWebKit.getValue() : null);
            }


            // The negated value drives webViewCollection, so the web views show exactly when the
            // authenticated tab screen is hidden; a null value counts as not authenticated, which
            // shows the web views.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isTabAuthenticated()
                        viewModelIsTabAuthenticated = viewModel.isTabAuthenticated();
                    }
                    updateLiveDataRegistration(3, viewModelIsTabAuthenticated);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isTabAuthenticated().getValue())
                    safeUnboxViewModelIsTabAuthenticated = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTabAuthenticated != null ? viewModelIsTabAuthenticated.getValue() : null);


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isTabAuthenticated().getValue())
                    viewModelIsTabAuthenticatedViewModelIsTabAuthenticatedInverse = androidx.databinding.ViewDataBinding.safeUnbox(!safeUnboxViewModelIsTabAuthenticated);
            }


            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNativeNavExperience()
                        viewModelIsNativeNavExperience1 = viewModel.isNativeNavExperience();
                    }
                    updateLiveDataRegistration(4, viewModelIsNativeNavExperience1);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNativeNavExperience().getValue())
                    safeUnboxViewModelIsNativeNavExperience1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNativeNavExperience1 != null ? viewModelIsNativeNavExperience1.getValue() : null);
            }


            // getShouldShowFabButton returns a plain boolean, not LiveData, so it is re-read only
            // under 0x180, when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShouldShowFabButton()
                        viewModelShouldShowFabButton = viewModel.getShouldShowFabButton();
                    }
            }


            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShouldShowContent()
                        viewModelShouldShowContent = viewModel.getShouldShowContent();
                    }
                    updateLiveDataRegistration(5, viewModelShouldShowContent);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getShouldShowContent().getValue())
                    safeUnboxViewModelShouldShowContent = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShouldShowContent != null ? viewModelShouldShowContent.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Each view update below is guarded by the same mask as the value it uses, so a view
            // changes only when one of its inputs was marked dirty.
            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.bottomNavigation, safeUnboxViewModelIsNativeNavExperience1);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setFadeVisibility(this.contentContainer, safeUnboxViewModelShouldShowContent);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.fabMenu, viewModelShouldShowFabButton);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setBottomMarginForFab(this.fabMenu, viewModelIsNativeNavExperienceDimensionDimension);
        }
        // Listeners are set only on a full invalidation, which the constructor always triggers,
        // because the callback objects never change.
        if ((dirtyFlags & 0x100L) != 0) {

            this.fabMenu.setOnClickListener(mCallback2);
            this.invalidWebkitUpdate.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.invalidWebkitContainer, safeUnboxViewModelShouldShowInvalidWebKit);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setInvalidWebKitVersion(this.invalidWebkitMessage, viewModelWebkitVersionGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.mainAuthenticatedTabScreen.getRoot(), safeUnboxViewModelIsTabAuthenticated);
            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.webViewCollection, viewModelIsTabAuthenticatedViewModelIsTabAuthenticatedInverse);
        }
        // The included binding is executed on every pass, whatever bits were set.
        executeBindingsOn(mainAuthenticatedTabScreen);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.obnerex.community.activity.model.MainViewModel viewModel = mViewModel;
        // Fields are read into locals at click time, so the variable current when the click
        // happens is used, not the one present at binding time.
        boolean viewModelNotNull = false;



        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelNotNull = viewModel != null;
                // A fab click is dropped when no view model is set.
                if (viewModelNotNull) {


                    viewModel.onFabClicked(true);
                }
                break;
            }
            case 1: {
                // activity
                com.obnerex.community.activity.CommunitiesWebviewActivity activity1 = mActivity;


                // The update button passes the activity as last set, which is null if setActivity
                // was never called.
                com.obnerex.community.activity.SplashExtensionsKt.openWebkitOnPlayStore(activity1);
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isNativeNavExperience
        flag 1 (0x2L): viewModel.webkitVersion
        flag 2 (0x4L): viewModel.shouldShowInvalidWebKit
        flag 3 (0x8L): viewModel.isTabAuthenticated
        flag 4 (0x10L): viewModel.isNativeNavExperience
        flag 5 (0x20L): viewModel.shouldShowContent
        flag 6 (0x40L): activity
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): fab_bottom_margin_nativeNav_disabled
        flag 10 (0x400L): fab_bottom_margin_nativeNav_enabled
    flag mapping end*/
}
