/*
 * Builds the reserved-header binding. mapBindings() fills a 9-slot array with the root at slot 0
 * and the eight table ids at slots 1 to 8, and the private constructor casts each slot into the
 * superclass constructor. invalidateAll() marks the binding dirty and requests a rebind,
 * hasPendingBindings() reads the flags, and executeBindings() clears them, all under one lock. No
 * variables or observed fields are bound.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class VehicleReservedHeaderBindingImpl extends VehicleReservedHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar_reserved, 1);
        sViewsWithIds.put(R.id.blink_reserved, 2);
        sViewsWithIds.put(R.id.time_left_reserved, 3);
        sViewsWithIds.put(R.id.minutes_reserved, 4);
        sViewsWithIds.put(R.id.seconds_reserved, 5);
        sViewsWithIds.put(R.id.credit_reserved, 6);
        sViewsWithIds.put(R.id.booking_ruble_reserved, 7);
        sViewsWithIds.put(R.id.close_reservation, 8);
    }
    /**
     * -1 keeps hasPendingBindings() true until executeBindings() first clears the flags.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public VehicleReservedHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the highest slot (8) plus one for the root, so adding an id to the table means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VehicleReservedHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field takes whatever id owns its slot. For example, closeReservation takes slot 8,
        // which is R.id.close_reservation. The cast must match the view actually placed at that id.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[3]
            );
        // The root has no id in the table and stays private. Clearing its tag and then calling
        // setRootTag() lets the binding be found from the root view.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the requested rebind sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets bit 0x1 under the lock shared with executeBindings() and hasPendingBindings(), then calls requestRebind().
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means pending; no nested bindings exist
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The read and clear happen in one locked step, and no view is updated afterwards
            // because nothing is bound.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every variable id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field change is handled.
        return false;
    }
}
