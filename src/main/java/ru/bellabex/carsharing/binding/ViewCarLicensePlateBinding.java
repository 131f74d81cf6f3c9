/*
 * Holds the views of the licence plate layout: the number and region text, the divider between
 * them, and the root ConstraintLayout exposed as root. There are no inflate methods; the details
 * and rented bindings embed it as an included binding and pass invalidation and rebinding on to
 * it.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

public abstract class ViewCarLicensePlateBinding extends ViewDataBinding {

  public final View divider;

  public final ConstraintLayout root;

  public final TextView number;

  public final TextView region;

  protected ViewCarLicensePlateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View divider, ConstraintLayout root, TextView number, TextView region) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.root = root;
    this.number = number;
    this.region = region;
  }
}
