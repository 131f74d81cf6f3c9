/*
 * Binds the trip details layout by filling a 61-slot array and spreading it over the superclass
 * fields. A static table maps 58 view ids to slots 3–60. Slots 0 and 1 hold the tagged root and
 * bottom ConstraintLayouts. Slot 2 receives the binding of the license plate layout included
 * inside slot 1. The public constructor has mapBindings fill the array from the inflated root, and
 * the private one casts each slot into the argument TripDetailsBaseBinding expects. No variables
 * are declared, so the flag methods here only track pending passes and keep the included plate
 * binding in step with this one.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class CarDetailsBinding extends TripDetailsBaseBinding {

    /**
     * The size 61 matches the array length given to mapBindings, and slot 1 is the one slot with
     * an include entry.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot for views found by id rather than by a binding tag; these numbers
     * must agree with the indices the private constructor reads, e.g. R.id.buttonPay is put at 26
     * and bindings[26] is cast to Button.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slots 0 and 1 are not passed to the superclass, so this class keeps them itself.
     */
    private final ConstraintLayout rootLayout;
    private final ConstraintLayout bottomLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(61);
        // The three arrays are parallel, one entry per include: the include inside slot 1 uses
        // layout view_car_license_plate and its binding is stored in slot 2.
        sIncludes.setIncludes(1, new String[] {"view_car_license_plate"}, new int[] {2}, new int[] {R.layout.view_car_license_plate});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.imageMap, 5);
        sViewsWithIds.put(R.id.mileage, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.car_preview, 8);
        sViewsWithIds.put(R.id.bullets, 9);
        sViewsWithIds.put(R.id.from_time, 10);
        sViewsWithIds.put(R.id.from_address, 11);
        sViewsWithIds.put(R.id.to_time, 12);
        sViewsWithIds.put(R.id.to_address, 13);
        sViewsWithIds.put(R.id.upper_block, 14);
        sViewsWithIds.put(R.id.paid_block, 15);
        sViewsWithIds.put(R.id.paid_label, 16);
        sViewsWithIds.put(R.id.paid_value_ruble, 17);
        sViewsWithIds.put(R.id.paid_value, 18);
        sViewsWithIds.put(R.id.bonuses_label, 19);
        sViewsWithIds.put(R.id.bonuses_value, 20);
        sViewsWithIds.put(R.id.unpaid_block, 21);
        sViewsWithIds.put(R.id.unpaid_label, 22);
        sViewsWithIds.put(R.id.amount_label, 23);
        sViewsWithIds.put(R.id.amount_value_ruble, 24);
        sViewsWithIds.put(R.id.amount_value, 25);
        sViewsWithIds.put(R.id.buttonPay, 26);
        sViewsWithIds.put(R.id.back_details_title_view, 27);
        sViewsWithIds.put(R.id.details_title, 28);
        sViewsWithIds.put(R.id.booking_label, 29);
        sViewsWithIds.put(R.id.booking_value, 30);
        sViewsWithIds.put(R.id.booking_overdraft_label, 31);
        sViewsWithIds.put(R.id.booking_overdraft_value_ruble, 32);
        sViewsWithIds.put(R.id.booking_overdraft_value, 33);
        sViewsWithIds.put(R.id.inspection_label, 34);
        sViewsWithIds.put(R.id.inspection_value, 35);
        sViewsWithIds.put(R.id.inspection_overdraft_label, 36);
        sViewsWithIds.put(R.id.inspection_overdraft_value_ruble, 37);
        sViewsWithIds.put(R.id.inspection_overdraft_value, 38);
        sViewsWithIds.put(R.id.driving_label, 39);
        sViewsWithIds.put(R.id.driving_value_ruble, 40);
        sViewsWithIds.put(R.id.driving_value, 41);
        sViewsWithIds.put(R.id.waiting_label, 42);
        sViewsWithIds.put(R.id.waiting_value_ruble, 43);
        sViewsWithIds.put(R.id.waiting_value, 44);
        sViewsWithIds.put(R.id.discount_label, 45);
        sViewsWithIds.put(R.id.discount_value_ruble, 46);
        sViewsWithIds.put(R.id.discount_value, 47);
        sViewsWithIds.put(R.id.view5, 48);
        sViewsWithIds.put(R.id.comment_block, 49);
        sViewsWithIds.put(R.id.comment_label, 50);
        sViewsWithIds.put(R.id.comment_text, 51);
        sViewsWithIds.put(R.id.charge_block, 52);
        sViewsWithIds.put(R.id.back_charge_title_view, 53);
        sViewsWithIds.put(R.id.charge_title, 54);
        sViewsWithIds.put(R.id.cardLastFour, 55);
        sViewsWithIds.put(R.id.card_number_value, 56);
        sViewsWithIds.put(R.id.card_number_value_ruble, 57);
        sViewsWithIds.put(R.id.bonuses_money_label, 58);
        sViewsWithIds.put(R.id.bonuses_value_ruble, 59);
        sViewsWithIds.put(R.id.bonuses_money_value, 60);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2 and
     * executeBindings resets it to 0, so a nonzero value means a pass is pending.
     */
    private long mDirtyFlags = -1L;
    public CarDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root once and returns the 61 slots; it runs inside
        // the this(...) call because that call must be the constructor's first statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private CarDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count given to ViewDataBinding. Slot 2 is cast to the included
        // plate binding, not a view, and if the layout puts a different view type in any slot the
        // cast throws ClassCastException here.
        super(bindingComponent, root, 1
                , (TextView) bindings[23]
                , (TextView) bindings[25]
                , (ImageView) bindings[24]
                , (View) bindings[53]
                , (View) bindings[27]
                , (TextView) bindings[19]
                , (TextView) bindings[58]
                , (TextView) bindings[60]
                , (TextView) bindings[20]
                , (ImageView) bindings[59]
                , (TextView) bindings[29]
                , (TextView) bindings[31]
                , (TextView) bindings[33]
                , (ImageView) bindings[32]
                , (TextView) bindings[30]
                , (ImageView) bindings[9]
                , (Button) bindings[26]
                , (ViewCarLicensePlateBinding) bindings[2]
                , (ImageView) bindings[8]
                , (TextView) bindings[55]
                , (TextView) bindings[56]
                , (ImageView) bindings[57]
                , (ConstraintLayout) bindings[52]
                , (TextView) bindings[54]
                , (ConstraintLayout) bindings[49]
                , (TextView) bindings[50]
                , (TextView) bindings[51]
                , (TextView) bindings[28]
                , (TextView) bindings[45]
                , (TextView) bindings[47]
                , (ImageView) bindings[46]
                , (TextView) bindings[39]
                , (TextView) bindings[41]
                , (ImageView) bindings[40]
                , (TextView) bindings[11]
                , (TextView) bindings[10]
                , (ImageView) bindings[5]
                , (TextView) bindings[34]
                , (TextView) bindings[36]
                , (TextView) bindings[38]
                , (ImageView) bindings[37]
                , (TextView) bindings[35]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (ImageView) bindings[17]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (Toolbar) bindings[4]
                , (AppBarLayout) bindings[3]
                , (ConstraintLayout) bindings[21]
                , (TextView) bindings[22]
                , (FrameLayout) bindings[14]
                , (View) bindings[48]
                , (TextView) bindings[42]
                , (TextView) bindings[44]
                , (ImageView) bindings[43]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings; the bottom layout's tag is cleared
        // the same way below.
        this.rootLayout.setTag(null);
        this.bottomLayout = (ConstraintLayout) bindings[1];
        this.bottomLayout.setTag(null);
        // setRootTag stores this binding on root so data binding lookups on that view return it,
        // and invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this object's lock, in each of the three
        // methods that touch it.
        synchronized(this) {
                // Any nonzero value works, since hasPendingBindings only compares against 0.
                mDirtyFlags = 0x2L;
        }
        // The included plate binding is invalidated too, so a full refresh of this screen also
        // refreshes the plate.
        carLicensePlate.invalidateAll();
        // Asks for a rebind pass instead of running executeBindings inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while this binding's own flags are set; otherwise the answer comes from the
            // plate binding, so work pending there counts as pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (carLicensePlate.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means an invalidation that arrives
            // during the rest of the pass sets a fresh flag instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own, so the pass consists of running the
        // included plate binding's pending work.
        executeBindingsOn(carLicensePlate);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notification never triggers a rebind.
        return false;
    }
}
