/*
 * Holds the views of the rented-vehicle layout: name, address with a pin, fuel with its icon, a
 * plain View for the image, a RentModeSwitchView, and two nested bindings for the plate and the
 * minified badge. Like the details binding, it registers the plate and badge with
 * setContainedBinding in the constructor, so their rebind requests go through this binding. It
 * inflates without a parent.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.RentModeSwitchView;

public abstract class ViewVehicleRentedBinding extends ViewDataBinding {

  public final TextView address;

  public final ImageView addressPin;

  /**
   * plate and badgeMinified are bindings; reach their views through their own fields.
   */
  public final ViewCarLicensePlateBinding plate;

  public final ViewBadgeMinifiedBinding badgeMinified;

  public final TextView fuel;

  public final ConstraintLayout container;

  /**
   * image is typed only as View here, unlike the ImageView field of the details binding.
   */
  public final View image;

  public final ImageView imageViewFuel;

  public final TextView name;

  public final RentModeSwitchView switchMode;

  protected ViewVehicleRentedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView address, ImageView addressPin, ViewCarLicensePlateBinding plate,
      ViewBadgeMinifiedBinding badgeMinified, TextView fuel, ConstraintLayout container,
      View image, ImageView imageViewFuel, TextView name, RentModeSwitchView switchMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressPin = addressPin;
    this.plate = plate;
    setContainedBinding(this.plate);
    this.badgeMinified = badgeMinified;
    setContainedBinding(this.badgeMinified);
    this.fuel = fuel;
    this.container = container;
    this.image = image;
    this.imageViewFuel = imageViewFuel;
    this.name = name;
    this.switchMode = switchMode;
  }

  /**
   * Uses the process-wide default component, which may be null.
   */
  public static ViewVehicleRentedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVehicleRentedBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // The unchecked cast throws ClassCastException if the layout yields another binding type.
    return
        (ViewVehicleRentedBinding) DataBindingUtil.inflate(inflater, R.layout.view_vehicle_rented, null, false,
            bindingComponent);
  }
}
