/*
 * Holds the views of one gearbox row in the filters layout: the gearbox type text, a checker
 * image, a divider and the root ConstraintLayout. Unlike the detail layouts, its inflate methods
 * take a parent and an attachToRoot flag. A row can therefore be inflated against a list container
 * and either attached at once or left for the caller to add.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public abstract class ViewFiltersGearboxBinding extends ViewDataBinding {

  public final View divider;

  public final ImageView gearboxChecker;

  public final ConstraintLayout root;

  public final TextView gearboxType;

  protected ViewFiltersGearboxBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View divider, ImageView gearboxChecker, ConstraintLayout root,
      TextView gearboxType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.gearboxChecker = gearboxChecker;
    this.root = root;
    this.gearboxType = gearboxType;
  }

  /**
   * Uses the default binding component set for the process, which may be null.
   */
  public static ViewFiltersGearboxBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ViewFiltersGearboxBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // The explicit type argument makes the result typed without a cast. With attachToRoot true,
    // LayoutInflater adds the row to root immediately; with false, it only uses root to build
    // layout parameters.
    return DataBindingUtil.<ViewFiltersGearboxBinding>inflate(inflater, R.layout.view_filters_gearbox, root, attachToRoot, bindingComponent);
  }
}
