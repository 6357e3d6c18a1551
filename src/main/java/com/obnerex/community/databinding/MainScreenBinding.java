/*
 * Exposes typed, non-null references to the views of the main_screen layout, plus two bindable
 * variables that its expressions read: an activity and a MainViewModel. The static inflate and
 * bind methods are the entry points. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads, which build the binding from
 * R.layout.main_screen. The variable setters are abstract, so a concrete subclass decides how a
 * new activity or view model marks bindings dirty. The getters here just return the protected
 * fields that the subclass writes.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obnerex.community.R;
import com.obnerex.community.activity.CommunitiesWebviewActivity;
import com.obnerex.community.activity.model.MainViewModel;

/**
 * The view fields are final and are filled once by the constructor, so each reference stays fixed
 * for the life of the binding; only the two bindable variables can change.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatingActionButton fabMenu;

  @NonNull
  public final ConstraintLayout invalidWebkitContainer;

  @NonNull
  public final TextView invalidWebkitMessage;

  @NonNull
  public final MaterialButton invalidWebkitUpdate;

  @NonNull
  public final LinearLayout navigationMoreLayout;

  @NonNull
  public final RecyclerView navigationMoreMenu;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webViewCollection;

  /**
   * Written by the subclass's setActivity; getActivity returns whatever was last stored, which is
   * null before any call.
   */
  @Bindable
  protected CommunitiesWebviewActivity mActivity;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * _localFieldCount goes to the base class as the number of observable slots the subclass will
   * register, and each view argument is stored in the field of the same role.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, Guideline centerGuideline,
      ConstraintLayout contentContainer, CoordinatorLayout coordinator,
      FloatingActionButton fabMenu, ConstraintLayout invalidWebkitContainer,
      TextView invalidWebkitMessage, MaterialButton invalidWebkitUpdate,
      LinearLayout navigationMoreLayout, RecyclerView navigationMoreMenu,
      ContentLoadingProgressBar progressBar, Toolbar toolbar, FrameLayout webViewCollection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.centerGuideline = centerGuideline;
    this.contentContainer = contentContainer;
    this.coordinator = coordinator;
    this.fabMenu = fabMenu;
    this.invalidWebkitContainer = invalidWebkitContainer;
    this.invalidWebkitMessage = invalidWebkitMessage;
    this.invalidWebkitUpdate = invalidWebkitUpdate;
    this.navigationMoreLayout = navigationMoreLayout;
    this.navigationMoreMenu = navigationMoreMenu;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webViewCollection = webViewCollection;
  }

  /**
   * Implementations store the value and schedule a rebind; null is accepted.
   */
  public abstract void setActivity(@Nullable CommunitiesWebviewActivity activity);

  @Nullable
  public CommunitiesWebviewActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the inflated hierarchy, and with attachToRoot true the
    // hierarchy is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, root, attachToRoot, component);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view unattached and without parent
    // layout params, so the caller must attach it itself.
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, null, false, component);
  }

  public static MainScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from main_screen, so the binding built for it is a
    // MainScreenBinding.
    return (MainScreenBinding)bind(component, view, R.layout.main_screen);
  }
}
