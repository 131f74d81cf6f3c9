/*
 * Binds the finish-rent screen layout to typed view references and has no data variables. A static
 * table gives each view id a slot, mapBindings fills an array of views by those slots, and the
 * private constructor casts each slot and hands it to PhotoDetailsBinding. The only state is
 * mDirtyFlags, guarded by the object's lock: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it. Since nothing is bound to data, a rebind does no more than clear
 * that flag.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class FinishRentBinding extends PhotoDetailsBinding  {

    /**
     * No included layouts are declared, so mapBindings creates no nested bindings for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * take 1 to 61.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots must stay unique and below the array size passed to mapBindings; a new id needs
        // the next free slot and a size raised to match.
        viewsWithIds.put(R.id.appbar_finish_rent, 1);
        viewsWithIds.put(R.id.driving_canceled_label, 2);
        viewsWithIds.put(R.id.trip_details_add_photo, 3);
        viewsWithIds.put(R.id.scrollView, 4);
        viewsWithIds.put(R.id.statistics_label, 5);
        viewsWithIds.put(R.id.label_sum, 6);
        viewsWithIds.put(R.id.sum_value, 7);
        viewsWithIds.put(R.id.sum_ruble, 8);
        viewsWithIds.put(R.id.label_trip, 9);
        viewsWithIds.put(R.id.trip_value, 10);
        viewsWithIds.put(R.id.trip_ruble, 11);
        viewsWithIds.put(R.id.trip_divider, 12);
        viewsWithIds.put(R.id.group_for_hiding, 13);
        viewsWithIds.put(R.id.label_waiting, 14);
        viewsWithIds.put(R.id.waiting_value, 15);
        viewsWithIds.put(R.id.label_paid_with_bonuses, 16);
        viewsWithIds.put(R.id.paid_with_bonuses_value, 17);
        viewsWithIds.put(R.id.waiting_divider, 18);
        viewsWithIds.put(R.id.last_divider, 19);
        viewsWithIds.put(R.id.paid_with_bonuses_ruble, 20);
        viewsWithIds.put(R.id.waiting_ruble, 21);
        viewsWithIds.put(R.id.hide_statistics_button, 22);
        viewsWithIds.put(R.id.full_width_divider, 23);
        viewsWithIds.put(R.id.cleanliness_label, 24);
        viewsWithIds.put(R.id.cleanliness_appearance, 25);
        viewsWithIds.put(R.id.shadow_appearance_good, 26);
        viewsWithIds.put(R.id.appearance_good, 27);
        viewsWithIds.put(R.id.shadow_appearance_not_bad, 28);
        viewsWithIds.put(R.id.appearance_not_bad, 29);
        viewsWithIds.put(R.id.shadow_appearance_bad, 30);
        viewsWithIds.put(R.id.appearance_bad, 31);
        viewsWithIds.put(R.id.divider_fourth, 32);
        viewsWithIds.put(R.id.cleanliness_interior, 33);
        viewsWithIds.put(R.id.shadow_interior_good, 34);
        viewsWithIds.put(R.id.interior_good, 35);
        viewsWithIds.put(R.id.shadow_interior_not_bad, 36);
        viewsWithIds.put(R.id.interior_not_bad, 37);
        viewsWithIds.put(R.id.shadow_interior_bad, 38);
        viewsWithIds.put(R.id.interior_bad, 39);
        viewsWithIds.put(R.id.divider_five, 40);
        viewsWithIds.put(R.id.fade, 41);
        viewsWithIds.put(R.id.group_car_state, 42);
        viewsWithIds.put(R.id.group_liquid, 43);
        viewsWithIds.put(R.id.liquid_shadow, 44);
        viewsWithIds.put(R.id.liquid_circle, 45);
        viewsWithIds.put(R.id.liquid_image, 46);
        viewsWithIds.put(R.id.liquid_label, 47);
        viewsWithIds.put(R.id.group_fuel, 48);
        viewsWithIds.put(R.id.fuel_shadow, 49);
        viewsWithIds.put(R.id.fuel_circle, 50);
        viewsWithIds.put(R.id.fuel_image, 51);
        viewsWithIds.put(R.id.fuel_label, 52);
        viewsWithIds.put(R.id.group_divider, 53);
        viewsWithIds.put(R.id.group_comment, 54);
        viewsWithIds.put(R.id.comment_field, 55);
        viewsWithIds.put(R.id.textViewStepDescription, 56);
        viewsWithIds.put(R.id.photoView1, 57);
        viewsWithIds.put(R.id.photoView2, 58);
        viewsWithIds.put(R.id.gallery, 59);
        viewsWithIds.put(R.id.fade_bottom, 60);
        viewsWithIds.put(R.id.button_done, 61);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * All bits are set at creation, so the binding already counts as pending before invalidateAll
     * runs in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FinishRentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The length 62 is the root slot plus the 61 mapped ids; with a smaller array the highest
        // slots would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, includes, viewsWithIds));
    }
    /**
     * Arguments are positional: each cast index must match the slot given to its id above and the
     * parameter order of PhotoDetailsBinding. For example, R.id.appbar_finish_rent has slot 1, so
     * bindings[1] goes first as the AppBarLayout. Two same-typed slots swapped would still compile
     * but bind the wrong views, while a wrong type fails with ClassCastException here.
     */
    private FinishRentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 tells the base class there are no observable fields to watch.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ImageView) bindings[31]
            , (ImageView) bindings[27]
            , (ImageView) bindings[29]
            , (Button) bindings[61]
            , (TextView) bindings[25]
            , (TextView) bindings[33]
            , (TextView) bindings[24]
            , (EditText) bindings[55]
            , (View) bindings[40]
            , (View) bindings[32]
            , (TextView) bindings[2]
            , (View) bindings[41]
            , (View) bindings[60]
            , (ImageView) bindings[50]
            , (ImageView) bindings[51]
            , (TextView) bindings[52]
            , (ImageView) bindings[49]
            , (View) bindings[23]
            , (RecyclerView) bindings[59]
            , (LinearLayout) bindings[42]
            , (ConstraintLayout) bindings[54]
            , (View) bindings[53]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[48]
            , (ConstraintLayout) bindings[43]
            , (ImageView) bindings[22]
            , (ImageView) bindings[39]
            , (ImageView) bindings[35]
            , (ImageView) bindings[37]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[14]
            , (View) bindings[19]
            , (ImageView) bindings[45]
            , (ImageView) bindings[46]
            , (TextView) bindings[47]
            , (ImageView) bindings[44]
            , (AppCompatImageView) bindings[20]
            , (TextView) bindings[17]
            , (PhotoView) bindings[57]
            , (PhotoView) bindings[58]
            , (ScrollView) bindings[4]
            , (View) bindings[30]
            , (View) bindings[26]
            , (View) bindings[28]
            , (View) bindings[38]
            , (View) bindings[34]
            , (View) bindings[36]
            , (TextView) bindings[5]
            , (AppCompatImageView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[56]
            , (ImageView) bindings[3]
            , (View) bindings[12]
            , (AppCompatImageView) bindings[11]
            , (TextView) bindings[10]
            , (View) bindings[18]
            , (AppCompatImageView) bindings[21]
            , (TextView) bindings[15]
            );
        // Slot 0 holds the layout root itself.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapBindings has already read.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags across threads; the rebind request is made outside it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still due, which holds from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock in one step means a concurrent invalidateAll either
        // lands before and is consumed here, or after and sets the flag again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }
}
