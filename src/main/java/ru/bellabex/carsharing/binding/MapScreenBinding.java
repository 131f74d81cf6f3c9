/*
 * Binds the map screen layout through a 24-slot array. A static table maps 21 view ids to slots
 * 3–23. Slot 0 is the root CoordinatorLayout and slot 1 the ConstraintLayout holding the
 * view_badge_minified include, whose binding lands in slot 2. mapBindings fills the array, the
 * private constructor casts the slots into MapScreenBaseBinding's fields, and invalidateAll starts
 * the first pass. The screen declares no variables or observed fields, so its own dirty flag only
 * tracks whether a pass is pending, and invalidation, pending checks and execution are also passed
 * on to the included badge binding.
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
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.VehicleListHeaderView;
import ru.bellabex.carsharing.views.pager.CardPager;
import ru.bellabex.carsharing.views.vehicle.VehicleDetailsView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedHeaderView;
import ru.bellabex.carsharing.views.vehicle.VehicleReservedView;

public class MapScreenBinding extends MapScreenBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 1, the parent of the included badge layout; it is not a superclass argument, so this
     * class keeps it.
     */
    private final ConstraintLayout containerLayout;

    static {
        // 24 equals the array length given to mapBindings; the include inside slot 1 uses layout
        // view_badge_minified and its binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, new String[] {"view_badge_minified"}, new int[] {2}, new int[] {R.layout.view_badge_minified});
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are what the constructor's casts read: R.id.button_filters at 6
        // becomes settingsButton and R.id.buttonScanQrCode at 11 becomes qrButton.
        sViewsWithIds.put(R.id.map, 3);
        sViewsWithIds.put(R.id.vehicleReservedView, 4);
        sViewsWithIds.put(R.id.vehicleRentedView, 5);
        sViewsWithIds.put(R.id.button_filters, 6);
        sViewsWithIds.put(R.id.group_zoom_controls, 7);
        sViewsWithIds.put(R.id.button_zoom_in, 8);
        sViewsWithIds.put(R.id.button_zoom_out, 9);
        sViewsWithIds.put(R.id.button_my_location, 10);
        sViewsWithIds.put(R.id.buttonScanQrCode, 11);
        sViewsWithIds.put(R.id.cars_list_scroll, 12);
        sViewsWithIds.put(R.id.switch_list_layout, 13);
        sViewsWithIds.put(R.id.top_divider, 14);
        sViewsWithIds.put(R.id.switch_filters_list_label, 15);
        sViewsWithIds.put(R.id.switch_filters_list, 16);
        sViewsWithIds.put(R.id.refresh_vehicles, 17);
        sViewsWithIds.put(R.id.cars_list_recycler, 18);
        sViewsWithIds.put(R.id.vehicleListHeaderView, 19);
        sViewsWithIds.put(R.id.vehicleReservedHeaderView, 20);
        sViewsWithIds.put(R.id.vehicleRentedHeaderView, 21);
        sViewsWithIds.put(R.id.carSelector, 22);
        sViewsWithIds.put(R.id.vehicleDetailsView, 23);
    }

    /**
     * All bits set at first, replaced by 0x2 in the constructor's invalidateAll and cleared to 0
     * by executeBindings.
     */
    private long mDirtyFlags = -1L;
    public MapScreenBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call because that call must come first in the
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MapScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1. Slot 12, R.id.cars_list_scroll, becomes vehicleListContainer and
        // slot 22, R.id.carSelector, becomes cardsPager; a view of another type in any slot throws
        // ClassCastException here.
        super(bindingComponent, root, 1
                , (FloatingActionButton) bindings[6]
                , (FloatingActionButton) bindings[10]
                , (FloatingActionButton) bindings[11]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (CardPager) bindings[22]
                , (RecyclerView) bindings[18]
                , (ConstraintLayout) bindings[12]
                , (CoordinatorLayout) bindings[0]
                , (CardView) bindings[7]
                , (MapView) bindings[3]
                , (SwipeRefreshLayout) bindings[17]
                , (ViewBadgeMinifiedBinding) bindings[2]
                , (SwitchCompat) bindings[16]
                , (TextView) bindings[15]
                , (ConstraintLayout) bindings[13]
                , (View) bindings[14]
                , (VehicleDetailsView) bindings[23]
                , (VehicleListHeaderView) bindings[19]
                , (VehicleRentedHeaderView) bindings[21]
                , (VehicleRentedView) bindings[5]
                , (VehicleReservedHeaderView) bindings[20]
                , (VehicleReservedView) bindings[4]
        );
        // Clears the tags that marked slots 0 and 1 for mapBindings, then setRootTag stores this
        // binding on root.
        this.rootLayout.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding dirty for hasPendingBindings.
                mDirtyFlags = 0x2L;
        }
        // The badge binding is invalidated too, so a full refresh of the map screen also refreshes
        // the badge.
        badgeInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the badge binding still counts as pending for this screen.
        if (badgeInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps an invalidation that arrives
            // later in the pass from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The screen binds no expressions itself, so the pass runs the badge binding's pending
        // work.
        executeBindingsOn(badgeInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }
}
