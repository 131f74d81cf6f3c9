package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import ru.bellabex.carsharing.views.VehicleListHeaderView;
import ru.bellabex.carsharing.views.pager.VehiclePager;
import ru.bellabex.carsharing.views.vehicle.VehicleDetailsView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedView;

/**
 * Holds direct references to the map screen's views, plus the included badge binding.
 */
public abstract class MapScreenBaseBinding extends ViewDataBinding {

    public final FloatingActionButton filtersButton;
    public final FloatingActionButton myLocationButton;
    public final FloatingActionButton scanQrButton;
    public final ImageView zoomInButton;
    public final ImageView zoomOutButton;
    public final VehiclePager carSelector;
    public final RecyclerView carsListRecycler;
    public final ConstraintLayout carsListScroll;
    public final CoordinatorLayout rootLayout;
    public final CardView zoomControlsGroup;
    public final MapView mapView;
    public final SwipeRefreshLayout refreshLayout;
    public final ViewBadgeMinifiedBinding badgeInclude;
    public final SwitchCompat filtersListSwitch;
    public final TextView filtersListLabel;
    public final ConstraintLayout switchListLayout;
    public final View topDivider;
    public final VehicleDetailsView vehicleDetailsView;
    public final VehicleListHeaderView vehicleListHeaderView;
    public final VehicleRentedHeaderView vehicleRentedHeaderView;
    public final VehicleRentedView vehicleRentedView;
    public final VehicleReservedHeaderView vehicleReservedHeaderView;
    public final VehicleReservedView vehicleReservedView;

    /**
     * The subclass supplies every argument by position, so the parameter order here must stay in
     * step with its super call.
     */
    protected MapScreenBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , FloatingActionButton filtersButton
            , FloatingActionButton myLocationButton
            , FloatingActionButton scanQrButton
            , ImageView zoomInButton
            , ImageView zoomOutButton
            , VehiclePager carSelector
            , RecyclerView carsListRecycler
            , ConstraintLayout carsListScroll
            , CoordinatorLayout rootLayout
            , CardView zoomControlsGroup
            , MapView mapView
            , SwipeRefreshLayout refreshLayout
            , ViewBadgeMinifiedBinding badgeInclude
            , SwitchCompat filtersListSwitch
            , TextView filtersListLabel
            , ConstraintLayout switchListLayout
            , View topDivider
            , VehicleDetailsView vehicleDetailsView
            , VehicleListHeaderView vehicleListHeaderView
            , VehicleRentedHeaderView vehicleRentedHeaderView
            , VehicleRentedView vehicleRentedView
            , VehicleReservedHeaderView vehicleReservedHeaderView
            , VehicleReservedView vehicleReservedView) {
        // The parent must be initialized before setContainedBinding below can register the include
        // against it.
        super(bindingComponent, root, localFieldCount);
        this.filtersButton = filtersButton;
        this.myLocationButton = myLocationButton;
        this.scanQrButton = scanQrButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.carSelector = carSelector;
        this.carsListRecycler = carsListRecycler;
        this.carsListScroll = carsListScroll;
        this.rootLayout = rootLayout;
        this.zoomControlsGroup = zoomControlsGroup;
        this.mapView = mapView;
        this.refreshLayout = refreshLayout;
        this.badgeInclude = badgeInclude;
        // Links the included badge binding to this one, so the badge's rebind requests are routed
        // through this binding instead of scheduling on their own.
        setContainedBinding(this.badgeInclude);
        this.filtersListSwitch = filtersListSwitch;
        this.filtersListLabel = filtersListLabel;
        this.switchListLayout = switchListLayout;
        this.topDivider = topDivider;
        this.vehicleDetailsView = vehicleDetailsView;
        this.vehicleListHeaderView = vehicleListHeaderView;
        this.vehicleRentedHeaderView = vehicleRentedHeaderView;
        this.vehicleRentedView = vehicleRentedView;
        this.vehicleReservedHeaderView = vehicleReservedHeaderView;
        this.vehicleReservedView = vehicleReservedView;
    }
}
