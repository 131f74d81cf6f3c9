/*
 * Exposes the 14 views of the view_vehicle_rented_header layout as public final fields and offers
 * static inflate() helpers that build the binding through DataBindingUtil. The protected
 * constructor first hands the component, root and local field count to ViewDataBinding, then
 * stores each view. The one-argument inflate() forwards to the two-argument one.
 */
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

public abstract class VehicleRentedHeaderBinding extends ViewDataBinding {
    public final AppBarLayout appbarRented;
    public final ImageView blinkRented;
    public final ImageView bookingRubleRented;
    public final TextView creditRented;
    public final TextView finishRented;
    public final ImageView gasStationRented;
    public final ConstraintLayout groupHelp;
    public final TextView helpText;
    /**
     * hoursRented, minutesRented and secondsRented are three separate TextViews, so each part of a
     * time value is written to its own view.
     */
    public final TextView hoursRented;
    public final ConstraintLayout mainHelp;
    public final TextView minutesRented;
    public final TextView secondsRented;
    public final LinearLayout timeLeftRented;
    public final TextView understandHelpRented;

    /**
     * Arguments are positional, and seven TextView and three ImageView parameters share types.
     * Swapping two of the same type compiles but binds the wrong view.
     */
    protected VehicleRentedHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appbarRented
        , ImageView blinkRented
        , ImageView bookingRubleRented
        , TextView creditRented
        , TextView finishRented
        , ImageView gasStationRented
        , ConstraintLayout groupHelp
        , TextView helpText
        , TextView hoursRented
        , ConstraintLayout mainHelp
        , TextView minutesRented
        , TextView secondsRented
        , LinearLayout timeLeftRented
        , TextView understandHelpRented
        ) {
        // super() must come first; each final field below is then assigned exactly once.
        super(bindingComponent, root, localFieldCount);
        this.appbarRented = appbarRented;
        this.blinkRented = blinkRented;
        this.bookingRubleRented = bookingRubleRented;
        this.creditRented = creditRented;
        this.finishRented = finishRented;
        this.gasStationRented = gasStationRented;
        this.groupHelp = groupHelp;
        this.helpText = helpText;
        this.hoursRented = hoursRented;
        this.mainHelp = mainHelp;
        this.minutesRented = minutesRented;
        this.secondsRented = secondsRented;
        this.timeLeftRented = timeLeftRented;
        this.understandHelpRented = understandHelpRented;
    }

    /**
     * Overload that supplies DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VehicleRentedHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VehicleRentedHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The null parent and false attach flag return the root unattached, so the caller must add
        // getRoot() to a container itself. The cast holds only when the binding created for this
        // layout is of this type.
        return (VehicleRentedHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.view_vehicle_rented_header, null, false, bindingComponent);
    }
}
