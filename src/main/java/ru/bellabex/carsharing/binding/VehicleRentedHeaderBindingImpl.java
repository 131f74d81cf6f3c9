/*
 * Builds the rented-header binding. mapBindings() walks the inflated view tree and fills a 15-slot
 * array, placing the 14 table ids in slots 1 to 14 and the root in slot 0. The private constructor
 * then casts each slot into the superclass constructor. After construction, invalidateAll() marks
 * the binding dirty and requests a rebind, and executeBindings() later clears the flags under the
 * lock that hasPendingBindings() reads. No variables are bound.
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

public class VehicleRentedHeaderBindingImpl extends VehicleRentedHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar_rented, 1);
        sViewsWithIds.put(R.id.gas_station_rented, 2);
        sViewsWithIds.put(R.id.blink_rented, 3);
        sViewsWithIds.put(R.id.time_left_rented, 4);
        sViewsWithIds.put(R.id.hours_rented, 5);
        sViewsWithIds.put(R.id.minutes_rented, 6);
        sViewsWithIds.put(R.id.seconds_rented, 7);
        sViewsWithIds.put(R.id.credit_rented, 8);
        sViewsWithIds.put(R.id.booking_ruble_rented, 9);
        sViewsWithIds.put(R.id.finish_rented, 10);
        sViewsWithIds.put(R.id.group_help, 11);
        sViewsWithIds.put(R.id.main_help, 12);
        sViewsWithIds.put(R.id.help_text, 13);
        sViewsWithIds.put(R.id.understand_help_rented, 14);
    }
    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings() first runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public VehicleRentedHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the highest slot (14) plus one for the root in slot 0, and it must grow whenever
        // the table gains an entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private VehicleRentedHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field gets whatever id owns its slot number. For example, groupHelp takes slot 11,
        // which is R.id.group_help. To repoint a field, change the slot index and keep the cast
        // matching that view's type.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[14]
            );
        // The root sits in slot 0 and has no id in the table, so it is kept in a private field
        // rather than exposed.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tag removes the layout marker used while mapping; setRootTag() then records
        // this binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are assigned, so the first rebind sees a complete object.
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
            // Any nonzero value counts as pending, including the initial -1. There are no included
            // bindings to check.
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
            // Reading and zeroing happen in one locked step. Nothing is written to views
            // afterwards, because no expressions are bound.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can change.
        return false;
    }
}
