/*
 * Exposes the eight views of the view_vehicle_reserved_header layout as public final fields, each
 * set once by a protected constructor. Static inflate() helpers are provided: the one-argument
 * form forwards to the two-argument form, which inflates through DataBindingUtil.
 */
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

public abstract class VehicleReservedHeaderBinding extends ViewDataBinding {
    public final AppBarLayout appbarReserved;
    public final ImageView blinkReserved;
    public final ImageView bookingRubleReserved;
    public final TextView closeReservation;
    public final TextView creditReserved;
    public final TextView minutesReserved;
    public final TextView secondsReserved;
    public final LinearLayout timeLeftReserved;

    /**
     * Arguments are positional, and four TextView and two ImageView parameters share types.
     * Swapping two of them compiles but binds the wrong view.
     */
    protected VehicleReservedHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appbarReserved
        , ImageView blinkReserved
        , ImageView bookingRubleReserved
        , TextView closeReservation
        , TextView creditReserved
        , TextView minutesReserved
        , TextView secondsReserved
        , LinearLayout timeLeftReserved
        ) {
        // super() must come first; the final fields below are each assigned exactly once.
        super(bindingComponent, root, localFieldCount);
        this.appbarReserved = appbarReserved;
        this.blinkReserved = blinkReserved;
        this.bookingRubleReserved = bookingRubleReserved;
        this.closeReservation = closeReservation;
        this.creditReserved = creditReserved;
        this.minutesReserved = minutesReserved;
        this.secondsReserved = secondsReserved;
        this.timeLeftReserved = timeLeftReserved;
    }

    /**
     * Overload that supplies DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VehicleReservedHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VehicleReservedHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The null parent and false attach flag leave the root detached, so the caller must add
        // getRoot() to a container. The cast holds only if the binding created for this layout is
        // of this type.
        return (VehicleReservedHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.view_vehicle_reserved_header, null, false, bindingComponent);
    }
}
