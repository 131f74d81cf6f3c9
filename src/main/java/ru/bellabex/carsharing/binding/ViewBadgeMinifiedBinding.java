/*
 * Holds the icon and text views of the minified badge layout. It has no inflate methods of its
 * own; the vehicle details and rented bindings hold it as an included binding.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ViewBadgeMinifiedBinding extends ViewDataBinding {

  public final ImageView icon;

  public final TextView text;

  protected ViewBadgeMinifiedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }
}
