/*
 * Declares the binding for the sandbox_switcher_screen layout, exposing the custom URL field, the
 * server spinner and the switch button as final fields, and holding the SandboxSwitcherViewModel
 * variable that the concrete subclass applies to them. The getter returns whatever was last
 * stored, null before any set. Static factories inflate the layout or bind an existing view; each
 * shorter overload supplies DataBindingUtil's default component and delegates to the overload that
 * takes one explicitly.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.obnerex.community.R;
import com.obnerex.community.activity.SandboxSwitcherViewModel;
import com.obnerex.community.activity.UrlTextInputLayout;

/**
 * Binding for R.layout.sandbox_switcher_screen: the server spinner, the custom URL field and the
 * switch button, bound to the view model.
 */
public abstract class SandboxSwitcherScreenBinding extends ViewDataBinding {
  @NonNull
  public final UrlTextInputLayout customUrl;

  @NonNull
  public final Spinner serverSpinner;

  @NonNull
  public final MaterialButton switchButton;

  @Bindable
  protected SandboxSwitcherViewModel mViewModel;

  protected SandboxSwitcherScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UrlTextInputLayout customUrl, Spinner serverSpinner, MaterialButton switchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customUrl = customUrl;
    this.serverSpinner = serverSpinner;
    this.switchButton = switchButton;
  }

  /**
   * Abstract so the subclass can mark which bindings go stale and request a rebind when the view
   * model changes.
   */
  public abstract void setViewModel(@Nullable SandboxSwitcherViewModel viewModel);

  @Nullable
  public SandboxSwitcherViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SandboxSwitcherScreenBinding>inflateInternal(inflater, R.layout.sandbox_switcher_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, leaving the caller to attach getRoot().
    return ViewDataBinding.<SandboxSwitcherScreenBinding>inflateInternal(inflater, R.layout.sandbox_switcher_screen, null, false, component);
  }

  public static SandboxSwitcherScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SandboxSwitcherScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree from this layout instead of inflating a new one.
    return (SandboxSwitcherScreenBinding)bind(component, view, R.layout.sandbox_switcher_screen);
  }
}
