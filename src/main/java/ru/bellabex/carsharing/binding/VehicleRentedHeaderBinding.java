package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Holds the fourteen views of view_vehicle_rented_header as public final fields. They are assigned
 * once, in the constructor, from whatever the subclass passes.
 */
public abstract class VehicleRentedHeaderBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ImageView blinkImage;
    public final ImageView gasStationIcon;
    public final TextView timeLeftText;
    public final TextView hoursText;
    public final ImageView iconImage;
    public final ConstraintLayout timeLeftLayout;
    public final TextView minutesText;
    public final TextView secondsText;
    public final ConstraintLayout creditLayout;
    public final TextView creditText;
    public final TextView rubleText;
    public final LinearLayout helpLayout;
    public final TextView helpText;

    /**
     * Parameters are positional. Seven of them are TextViews, so swapping two of those arguments
     * still compiles but points a field at the wrong view.
     */
    protected VehicleRentedHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView blinkImage
        , ImageView gasStationIcon
        , TextView timeLeftText
        , TextView hoursText
        , ImageView iconImage
        , ConstraintLayout timeLeftLayout
        , TextView minutesText
        , TextView secondsText
        , ConstraintLayout creditLayout
        , TextView creditText
        , TextView rubleText
        , LinearLayout helpLayout
        , TextView helpText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.blinkImage = blinkImage;
        this.gasStationIcon = gasStationIcon;
        this.timeLeftText = timeLeftText;
        this.hoursText = hoursText;
        this.iconImage = iconImage;
        this.timeLeftLayout = timeLeftLayout;
        this.minutesText = minutesText;
        this.secondsText = secondsText;
        this.creditLayout = creditLayout;
        this.creditText = creditText;
        this.rubleText = rubleText;
        this.helpLayout = helpLayout;
        this.helpText = helpText;
    }

    /**
     * Overload that supplies DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VehicleRentedHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VehicleRentedHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the caller must add the
        // returned root to a view hierarchy.
        return (VehicleRentedHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.view_vehicle_rented_header, null, false, bindingComponent);
    }
}
