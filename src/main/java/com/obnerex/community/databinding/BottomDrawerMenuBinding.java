/*
 * Declares the binding for the bottom drawer menu layout: it holds the RecyclerView and
 * LinearLayout found in that layout and the view model variable the layout binds to. Every static
 * inflate and bind method resolves to R.layout.bottom_drawer_menu, and the overloads without a
 * component fill in DataBindingUtil's default component. Subclasses supply setViewModel, and
 * getViewModel returns whatever that setter stored in mViewModel.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnerex.community.R;
import com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel;

public abstract class BottomDrawerMenuBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView menuItems;

  @NonNull
  public final LinearLayout menuLayout;

  /**
   * Read by getViewModel; it stays null until setViewModel is called, so callers must handle a
   * null result.
   */
  @Bindable
  protected BottomDrawerViewModel mViewModel;

  protected BottomDrawerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView menuItems, LinearLayout menuLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuItems = menuItems;
    this.menuLayout = menuLayout;
  }

  public abstract void setViewModel(@Nullable BottomDrawerViewModel viewModel);

  @Nullable
  public BottomDrawerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BottomDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomDrawerMenuBinding>inflateInternal(inflater, R.layout.bottom_drawer_menu, root, attachToRoot, component);
  }

  @NonNull
  public static BottomDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view is not added to any
    // parent.
    return ViewDataBinding.<BottomDrawerMenuBinding>inflateInternal(inflater, R.layout.bottom_drawer_menu, null, false, component);
  }

  public static BottomDrawerMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomDrawerMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view rather than inflating a new one; the view must come from the
    // bottom_drawer_menu layout.
    return (BottomDrawerMenuBinding)bind(component, view, R.layout.bottom_drawer_menu);
  }
}
