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
    public final TextView titleText;
    public final ImageView imageView;
    public final Button button;
    public final ViewCarLicensePlateBinding licensePlate;
    public final TextView nameText;
    public final ImageView photoImage;
    public final ImageView fuelIcon;
    public final TextView fuelText;

    /**
     * Arguments are positional. Two ImageView and three TextView parameters share types, so a swap
     * compiles but binds the wrong view.
     */
    protected VehicleReservedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView titleText
        , ImageView imageView
        , Button button
        , ViewCarLicensePlateBinding licensePlate
        , TextView nameText
        , ImageView photoImage
        , ImageView fuelIcon
        , TextView fuelText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.imageView = imageView;
        this.button = button;
        this.licensePlate = licensePlate;
        // Runs after the field is assigned, so setContainedBinding() receives the same instance that licensePlate
        // holds.
        setContainedBinding(this.licensePlate);
        this.nameText = nameText;
        this.photoImage = photoImage;
        this.fuelIcon = fuelIcon;
        this.fuelText = fuelText;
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
