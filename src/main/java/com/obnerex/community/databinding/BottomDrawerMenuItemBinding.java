/*
 * Declares the binding for one bottom drawer menu row: an icon ImageView, a title TextView, and
 * two bindable variables, the shared drawer view model and the row's menu item. Every static
 * inflate and bind method targets R.layout.bottom_drawer_menu_item and uses DataBindingUtil's
 * default component when none is given. Subclasses implement both setters, and the getters return
 * whatever those setters stored in mViewModel and mMenuItem.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;
import com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem;
import com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerViewModel;

public abstract class BottomDrawerMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemTitle;

  /**
   * Stays null until setViewModel runs; a row can hold a menu item without a view model.
   */
  @Bindable
  protected BottomDrawerViewModel mViewModel;

  /**
   * Per-row data; getMenuItem returns it as set, or null before the first setMenuItem.
   */
  @Bindable
  protected BottomDrawerMenuItem mMenuItem;

  protected BottomDrawerMenuItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView menuItemIcon, TextView menuItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuItemIcon = menuItemIcon;
    this.menuItemTitle = menuItemTitle;
  }

  public abstract void setViewModel(@Nullable BottomDrawerViewModel viewModel);

  @Nullable
  public BottomDrawerViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setMenuItem(@Nullable BottomDrawerMenuItem menuItem);

  @Nullable
  public BottomDrawerMenuItem getMenuItem() {
    return mMenuItem;
  }

  @NonNull
  public static BottomDrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomDrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated row to root at once; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<BottomDrawerMenuItemBinding>inflateInternal(inflater, R.layout.bottom_drawer_menu_item, root, attachToRoot, component);
  }

  @NonNull
  public static BottomDrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomDrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomDrawerMenuItemBinding>inflateInternal(inflater, R.layout.bottom_drawer_menu_item, null, false, component);
  }

  public static BottomDrawerMenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomDrawerMenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating a new one.
    return (BottomDrawerMenuItemBinding)bind(component, view, R.layout.bottom_drawer_menu_item);
  }
}
