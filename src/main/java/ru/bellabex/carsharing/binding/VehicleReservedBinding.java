package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Holds the views of view_vehicle_reserved. licensePlate is a nested binding for an included
 * layout, not a plain view.
 */
public abstract class VehicleReservedBinding extends ViewDataBinding {
    public final TextView address;
    public final ImageView addressPin;
    public final Button buttonBegin;
    public final ViewCarLicensePlateBinding licensePlate;
    public final TextView fuel;
    public final ImageView image;
    public final ImageView imageViewFuel;
    public final TextView name;

    /**
     * Arguments are positional. Three ImageView and three TextView parameters share types, so a swap
     * compiles but binds the wrong view.
     */
    protected VehicleReservedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView address
        , ImageView addressPin
        , Button buttonBegin
        , ViewCarLicensePlateBinding licensePlate
        , TextView fuel
        , ImageView image
        , ImageView imageViewFuel
        , TextView name
        ) {
        super(bindingComponent, root, localFieldCount);
        this.address = address;
        this.addressPin = addressPin;
        this.buttonBegin = buttonBegin;
        this.licensePlate = licensePlate;
        // Runs after the field is assigned, so setContainedBinding() receives the same instance that licensePlate
        // holds.
        setContainedBinding(this.licensePlate);
        this.fuel = fuel;
        this.image = image;
        this.imageViewFuel = imageViewFuel;
        this.name = name;
    }

    /**
     * Overload that supplies DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VehicleReservedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VehicleReservedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated detached, with a null parent and false; the caller attaches the root.
        return (VehicleReservedBinding)DataBindingUtil.inflate(inflater, R.layout.view_vehicle_reserved, null, false, bindingComponent);
    }
}
