/*
 * Declares the binding for the start_screen layout, exposing its CoordinatorLayout as the final
 * coordinator field and offering static factories that inflate the layout or bind an existing
 * view. The short overloads pass DataBindingUtil's default component on to the overloads taking an
 * explicit one. Those call ViewDataBinding's inflateInternal or bind with the layout id and return
 * the concrete binding.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;

/**
 * Binding for R.layout.start_screen: the gate's coordinator, where its snackbar shows.
 */
public abstract class StartScreenBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  protected StartScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
  }

  @NonNull
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StartScreenBinding>inflateInternal(inflater, R.layout.start_screen, root, attachToRoot, component);
  }

  @NonNull
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false, so the caller attaches getRoot()
    // itself, for example through setContentView.
    return ViewDataBinding.<StartScreenBinding>inflateInternal(inflater, R.layout.start_screen, null, false, component);
  }

  public static StartScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StartScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from start_screen instead of inflating a new one.
    return (StartScreenBinding)bind(component, view, R.layout.start_screen);
  }
}
