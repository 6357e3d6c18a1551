/*
 * Declares the binding for the main_authenticated_tab_screen layout: it exposes the layout's
 * FrameLayout as tabContainer and offers static factories that either inflate the layout or bind a
 * view already inflated from it. Each shorter overload passes DataBindingUtil's default component
 * to the overload taking an explicit component. That overload calls ViewDataBinding's
 * inflateInternal or bind with this layout's id and returns the concrete binding for it.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;

/**
 * Binding for R.layout.main_authenticated_tab_screen: the gate's coordinator, where its snackbar shows.
 */
public abstract class MainAuthenticatedTabScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout tabContainer;

  protected MainAuthenticatedTabScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout tabContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final and set once here, so the field keeps pointing at the view the subclass passed in.
    this.tabContainer = tabContainer;
  }

  @NonNull
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainAuthenticatedTabScreenBinding>inflateInternal(inflater, R.layout.main_authenticated_tab_screen, root, attachToRoot, component);
  }

  @NonNull
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach getRoot() to a
    // parent itself.
    return ViewDataBinding.<MainAuthenticatedTabScreenBinding>inflateInternal(inflater, R.layout.main_authenticated_tab_screen, null, false, component);
  }

  public static MainAuthenticatedTabScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainAuthenticatedTabScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree from this layout instead of inflating a new one.
    return (MainAuthenticatedTabScreenBinding)bind(component, view, R.layout.main_authenticated_tab_screen);
  }
}
