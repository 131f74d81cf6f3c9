/*
 * Builds the reserved-vehicle binding, whose layout includes view_car_license_plate as a nested
 * binding. mapBindings() fills 10 slots: the CardView root at 0, a ConstraintLayout at 1, the
 * included binding at 2 and seven id-mapped views at 3 to 9. Each lifecycle call reaches the
 * nested binding as well: invalidateAll() resets it, hasPendingBindings() also reports its pending
 * state, and executeBindings() runs it through executeBindingsOn().
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class VehicleReservedBindingImpl extends VehicleReservedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 matches the slot count given to mapBindings(). setIncludes(1, ...) records that the
        // view in slot 1 contains the include, whose binding is placed in slot 2 and inflated from
        // R.layout.view_car_license_plate.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1
            , new String[] {"view_car_license_plate"}
            , new int[] {2}
            , new int[] {R.layout.view_car_license_plate});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.address_pin, 5);
        sViewsWithIds.put(R.id.address, 6);
        sViewsWithIds.put(R.id.imageViewFuel, 7);
        sViewsWithIds.put(R.id.fuel, 8);
        sViewsWithIds.put(R.id.button_begin, 9);
    }
    /**
     * -1 keeps the binding pending until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.support.v7.widget.CardView cardView;
    private final android.support.constraint.ConstraintLayout mboundView1;

    public VehicleReservedBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VehicleReservedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, where the header bindings pass 0. The cast of slot 2
        // to ViewCarLicensePlateBinding works because that slot holds the included binding, not a
        // view.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (ImageView) bindings[5]
            , (Button) bindings[9]
            , (ViewCarLicensePlateBinding) bindings[2]
            , (TextView) bindings[8]
            , (ImageView) bindings[4]
            , (ImageView) bindings[7]
            , (TextView) bindings[3]
            );
        // Both unnamed containers, the CardView root and the ConstraintLayout in slot 1, have
        // their layout tags cleared, but only the root gets setRootTag().
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the value this binding uses for a full invalidation; any nonzero value
                // makes hasPendingBindings() true.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is reset as well, before requestRebind() is called.
        licensePlate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are zero, so a change pending in the license
        // plate binding still makes this binding report pending.
        if (licensePlate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding's flags are cleared first, then licensePlate is passed to executeBindingsOn().
        executeBindingsOn(licensePlate);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // One local field slot is reserved, but no change is handled for it.
        return false;
    }
}
