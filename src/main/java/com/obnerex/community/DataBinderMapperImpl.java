package com.obnerex.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.databinding.BottomDrawerMenuBindingImpl;
import com.obnerex.community.databinding.BottomDrawerMenuItemBindingImpl;

/**
 * Finds the binding class of a layout; the root view's tag must name the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch (layoutId) {
      case R.layout.bottom_drawer_menu: {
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
    }
    return null;
  }
}
