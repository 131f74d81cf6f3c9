package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Holds the eight views of view_vehicle_reserved_header. Each is a public final field assigned
 * once, in the constructor.
 */
public abstract class VehicleReservedHeaderBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ImageView blinkImage;
    public final ImageView gasStationIcon;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView creditText;
    public final TextView rubleText;
    public final LinearLayout buttonsLayout;

    /**
     * Arguments are positional. Four TextViews and two ImageViews share types, so a swap compiles
     * but points a field at another view.
     */
    protected VehicleReservedHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView blinkImage
        , ImageView gasStationIcon
        , TextView titleText
        , TextView valueText
        , TextView creditText
        , TextView rubleText
        , LinearLayout buttonsLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.blinkImage = blinkImage;
        this.gasStationIcon = gasStationIcon;
        this.titleText = titleText;
        this.valueText = valueText;
        this.creditText = creditText;
        this.rubleText = rubleText;
        this.buttonsLayout = buttonsLayout;
    }

    /**
     * Overload that supplies DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VehicleReservedHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VehicleReservedHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToParent false; the caller must attach the
        // returned root.
        return (VehicleReservedHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.view_vehicle_reserved_header, null, false, bindingComponent);
    }
}
