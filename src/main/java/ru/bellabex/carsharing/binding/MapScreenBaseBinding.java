/*
 * Exposes the map screen's views as public final fields: the MapView, three floating action
 * buttons, two zoom images, the vehicle list with its pull-to-refresh and filter switch, a card
 * pager and custom vehicle panels. A subclass finds the views and passes them to the one
 * constructor, which forwards the root and local field count to ViewDataBinding and then stores
 * each reference. badgeInclude differs from the other fields: it is the binding of an included
 * layout, so the constructor also registers it as a contained binding.
 */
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
import ru.bellabex.carsharing.views.pager.CardPager;
import ru.bellabex.carsharing.views.vehicle.VehicleDetailsView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedView;

public abstract class MapScreenBaseBinding extends ViewDataBinding {

    public final FloatingActionButton settingsButton;
    public final FloatingActionButton myLocationButton;
    public final FloatingActionButton qrButton;
    public final ImageView zoomInButton;
    public final ImageView zoomOutButton;
    public final CardPager cardsPager;
    public final RecyclerView carsListRecycler;
    public final ConstraintLayout vehicleListContainer;
    public final CoordinatorLayout rootLayout;
    public final CardView controlsLayout;
    public final MapView mapView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * A binding rather than a view: it carries the included badge layout's own views and dirty
     * state.
     */
    public final ViewBadgeMinifiedBinding badgeInclude;
    public final SwitchCompat filtersListSwitch;
    public final TextView filtersListLabel;
    public final ConstraintLayout switchListLayout;
    public final View topDivider;
    public final VehicleDetailsView vehicleDetails;
    public final VehicleListHeaderView mapHeader;
    public final VehicleRentedHeaderView rentingPanel;
    public final VehicleRentedView vehicleRentedView;
    public final VehicleReservedHeaderView bookedPanel;
    public final VehicleReservedView beginRentPanel;

    /**
     * The three FloatingActionButton, two ImageView and two ConstraintLayout parameters each share
     * a type, so a caller passing them in swapped order compiles and assigns the wrong views.
     */
    protected MapScreenBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , FloatingActionButton settingsButton
            , FloatingActionButton myLocationButton
            , FloatingActionButton qrButton
            , ImageView zoomInButton
            , ImageView zoomOutButton
            , CardPager cardsPager
            , RecyclerView carsListRecycler
            , ConstraintLayout vehicleListContainer
            , CoordinatorLayout rootLayout
            , CardView controlsLayout
            , MapView mapView
            , SwipeRefreshLayout swipeRefresh
            , ViewBadgeMinifiedBinding badgeInclude
            , SwitchCompat filtersListSwitch
            , TextView filtersListLabel
            , ConstraintLayout switchListLayout
            , View topDivider
            , VehicleDetailsView vehicleDetails
            , VehicleListHeaderView mapHeader
            , VehicleRentedHeaderView rentingPanel
            , VehicleRentedView vehicleRentedView
            , VehicleReservedHeaderView bookedPanel
            , VehicleReservedView beginRentPanel) {
        // The superclass constructor must run first; the assignments below depend on nothing it
        // sets up except the registration call.
        super(bindingComponent, root, localFieldCount);
        this.settingsButton = settingsButton;
        this.myLocationButton = myLocationButton;
        this.qrButton = qrButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.cardsPager = cardsPager;
        this.carsListRecycler = carsListRecycler;
        this.vehicleListContainer = vehicleListContainer;
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.mapView = mapView;
        this.swipeRefresh = swipeRefresh;
        this.badgeInclude = badgeInclude;
        // Registered right after assignment so the included binding records this one as its
        // container; the subclass then drives it through invalidateAll, hasPendingBindings and
        // executeBindingsOn.
        setContainedBinding(this.badgeInclude);
        this.filtersListSwitch = filtersListSwitch;
        this.filtersListLabel = filtersListLabel;
        this.switchListLayout = switchListLayout;
        this.topDivider = topDivider;
        this.vehicleDetails = vehicleDetails;
        this.mapHeader = mapHeader;
        this.rentingPanel = rentingPanel;
        this.vehicleRentedView = vehicleRentedView;
        this.bookedPanel = bookedPanel;
        this.beginRentPanel = beginRentPanel;
    }
}
