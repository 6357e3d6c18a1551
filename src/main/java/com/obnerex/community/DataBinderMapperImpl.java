/*
 * Turns a layout id and that layout's inflated root view into the matching binding object.
 * getDataBinder reads the root view's tag, then switches on the layout id over six layouts. Each
 * case accepts only the exact tag string for its layout and otherwise throws, so a view inflated
 * from one layout can't be bound as another.
 */
package com.obnerex.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.databinding.BottomDrawerMenuBindingImpl;
import com.obnerex.community.databinding.BottomDrawerMenuItemBindingImpl;
import com.obnerex.community.databinding.SandboxSwitcherScreenBindingImpl;
import com.obnerex.community.databinding.StartScreenBindingImpl;
import com.obnerex.community.databinding.MainScreenBindingImpl;
import com.obnerex.community.databinding.MainAuthenticatedTabScreenBindingImpl;

/**
 * Finds the binding class of a layout; the root view's tag must name the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is checked before the layout id, so an untagged view fails even for a layout this
    // mapper does not know.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch (layoutId) {
      case R.layout.bottom_drawer_menu: {
        // equals is called on the literal, so a tag that is not a String never matches and reaches
        // the throw below. For example, a main_screen view tagged "layout/start_screen_0" throws
        // here rather than building a StartScreenBindingImpl.
        if ("layout/bottom_drawer_menu_0".equals(tag)) {
          return new BottomDrawerMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_drawer_menu is invalid. Received: " + tag);
      }
      case R.layout.bottom_drawer_menu_item: {
        if ("layout/bottom_drawer_menu_item_0".equals(tag)) {
          return new BottomDrawerMenuItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_drawer_menu_item is invalid. Received: " + tag);
      }
      case R.layout.main_authenticated_tab_screen: {
        if ("layout/main_authenticated_tab_screen_0".equals(tag)) {
          return new MainAuthenticatedTabScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_authenticated_tab_screen is invalid. Received: " + tag);
      }
      case R.layout.main_screen: {
        if ("layout/main_screen_0".equals(tag)) {
          return new MainScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_screen is invalid. Received: " + tag);
      }
      case R.layout.sandbox_switcher_screen: {
        if ("layout/sandbox_switcher_screen_0".equals(tag)) {
          return new SandboxSwitcherScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sandbox_switcher_screen is invalid. Received: " + tag);
      }
      case R.layout.start_screen: {
        if ("layout/start_screen_0".equals(tag)) {
          return new StartScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for start_screen is invalid. Received: " + tag);
      }
    }
    // A layout id not in the switch falls through to null rather than an exception.
    return null;
  }
}
