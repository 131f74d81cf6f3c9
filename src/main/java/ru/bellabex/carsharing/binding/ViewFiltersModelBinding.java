/*
 * Holds the views of one car-model row in the filters layout: the model name, a car image, a
 * checker image, a divider and the root ConstraintLayout. Like the gearbox row, it is inflated
 * with an explicit parent and attachToRoot flag. This lets a row be created inside a list
 * container and either attached immediately or added later by the caller.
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

public abstract class ViewFiltersModelBinding extends ViewDataBinding {

  public final ImageView carImage;

  public final View divider;

  public final ImageView modelChecker;

  public final ConstraintLayout root;

  public final TextView modelName;

  protected ViewFiltersModelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView carImage, View divider, ImageView modelChecker,
      ConstraintLayout root, TextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carImage = carImage;
    this.divider = divider;
    this.modelChecker = modelChecker;
    this.root = root;
    this.modelName = modelName;
  }

  public static ViewFiltersModelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ViewFiltersModelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // attachToRoot false uses root only for layout parameters; true also adds the inflated row to
    // it.
    return DataBindingUtil.<ViewFiltersModelBinding>inflate(inflater, R.layout.view_filters_model, root, attachToRoot, bindingComponent);
  }
}
