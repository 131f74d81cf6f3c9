/*
 * Holds the views of the vehicle details layout, whose root is a BottomSheetLinearLayout. It
 * includes name, image, gearbox, address and fuel text with their icons, a RecyclerView, and two
 * nested bindings for the licence plate and the minified badge. The constructor registers each
 * nested binding with setContainedBinding, so a rebind requested by a nested binding is routed
 * through this one. The inflate methods create the layout without a parent, and the caller
 * attaches the returned root.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.BottomSheetLinearLayout;

public abstract class ViewVehicleDetailsBinding extends ViewDataBinding {

  public final TextView address;

  public final BottomSheetLinearLayout bottomSheet;

  /**
   * vehiclePlate and badgeMinified are bindings rather than views; reach the plate and badge views
   * through their own fields.
   */
  public final ViewCarLicensePlateBinding vehiclePlate;

  public final ViewBadgeMinifiedBinding badgeMinified;

  public final TextView fuel;

  public final TextView gearbox;

  public final ImageView icAddress;

  public final ImageView icGearbox;

  public final ImageView image;

  public final ImageView imageViewFuel;

  public final ConstraintLayout container;

  public final TextView name;

  public final RecyclerView recyclerView;

  protected ViewVehicleDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView address, BottomSheetLinearLayout bottomSheet,
      ViewCarLicensePlateBinding vehiclePlate, ViewBadgeMinifiedBinding badgeMinified,
      TextView fuel, TextView gearbox, ImageView icAddress, ImageView icGearbox, ImageView image,
      ImageView imageViewFuel, ConstraintLayout container, TextView name,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.bottomSheet = bottomSheet;
    this.vehiclePlate = vehiclePlate;
    // Registers the plate as a child of this binding; it must happen after the field is set so
    // that the registered object is the stored one.
    setContainedBinding(this.vehiclePlate);
    this.badgeMinified = badgeMinified;
    setContainedBinding(this.badgeMinified);
    this.fuel = fuel;
    this.gearbox = gearbox;
    this.icAddress = icAddress;
    this.icGearbox = icGearbox;
    this.image = image;
    this.imageViewFuel = imageViewFuel;
    this.container = container;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  /**
   * Uses the process-wide default component, which may be null.
   */
  public static ViewVehicleDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVehicleDetailsBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // The cast is unchecked; a layout that produced a different binding type would throw
    // ClassCastException here.
    return
        (ViewVehicleDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.view_vehicle_details, null, false,
            bindingComponent);
  }
}
