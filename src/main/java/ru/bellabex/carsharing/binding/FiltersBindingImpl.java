/*
 * Binds the filters screen layout. A static table maps 44 view ids to fixed slots, and
 * mapBindings() fills a 45-entry array from the inflated tree, with the root in slot 0. The
 * private constructor then casts each slot to its view type and hands it to the CarRentingBinding
 * constructor. The dirty-flag methods share one lock: invalidateAll() sets a flag and asks for a
 * rebind, hasPendingBindings() reads it, and executeBindings() clears it. No variables or
 * observable fields are bound, so setVariable() and onFieldChange() report nothing handled.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class FiltersBindingImpl extends CarRentingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs a layout id with its slot in the array that mapBindings() builds. Slots run
     * from 1 to 44 because slot 0 holds the root view, which is why 45 is passed as the array
     * size.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example, the view with id R.id.filters_bar lands in slot 1 and reaches the
        // superclass as its AppBarLayout argument, while R.id.arrow_back in slot 2 becomes the
        // first ImageView argument.
        sViewsWithIds.put(R.id.filters_bar, 1);
        sViewsWithIds.put(R.id.arrow_back, 2);
        sViewsWithIds.put(R.id.filters_bar_label, 3);
        sViewsWithIds.put(R.id.filters_buttons, 4);
        sViewsWithIds.put(R.id.switch_layout, 5);
        sViewsWithIds.put(R.id.switch_filters_label, 6);
        sViewsWithIds.put(R.id.switch_filters, 7);
        sViewsWithIds.put(R.id.bottom_divider, 8);
        sViewsWithIds.put(R.id.model_layout, 9);
        sViewsWithIds.put(R.id.model_label, 10);
        sViewsWithIds.put(R.id.model_text, 11);
        sViewsWithIds.put(R.id.ic_arrow, 12);
        sViewsWithIds.put(R.id.bottom_divider2, 13);
        sViewsWithIds.put(R.id.gearbox_layout, 14);
        sViewsWithIds.put(R.id.gearbox_label, 15);
        sViewsWithIds.put(R.id.gearbox_text, 16);
        sViewsWithIds.put(R.id.ic_gearbox_arrow, 17);
        sViewsWithIds.put(R.id.bottom_divider4, 18);
        sViewsWithIds.put(R.id.distance_layout, 19);
        sViewsWithIds.put(R.id.distance_label, 20);
        sViewsWithIds.put(R.id.distance_text, 21);
        sViewsWithIds.put(R.id.ic_arrow2, 22);
        sViewsWithIds.put(R.id.bottom_divider3, 23);
        sViewsWithIds.put(R.id.model_buttons, 24);
        sViewsWithIds.put(R.id.choose_all_layout, 25);
        sViewsWithIds.put(R.id.choose_all_label, 26);
        sViewsWithIds.put(R.id.choose_all_placeholder, 27);
        sViewsWithIds.put(R.id.divider4, 28);
        sViewsWithIds.put(R.id.models_list, 29);
        sViewsWithIds.put(R.id.gearbox_buttons, 30);
        sViewsWithIds.put(R.id.choose_all_gearboxes_layout, 31);
        sViewsWithIds.put(R.id.choose_all_gearboxes_label, 32);
        sViewsWithIds.put(R.id.choose_all_gearboxes_placeholder, 33);
        sViewsWithIds.put(R.id.divider5, 34);
        sViewsWithIds.put(R.id.gearboxes_list, 35);
        sViewsWithIds.put(R.id.distance_buttons, 36);
        sViewsWithIds.put(R.id.no_matter_layout, 37);
        sViewsWithIds.put(R.id.no_matter_label, 38);
        sViewsWithIds.put(R.id.no_matter_placeholder, 39);
        sViewsWithIds.put(R.id.divider6, 40);
        sViewsWithIds.put(R.id.distance_seekbar_label, 41);
        sViewsWithIds.put(R.id.distance_seekbar_value, 42);
        sViewsWithIds.put(R.id.distance_seekbar, 43);
        sViewsWithIds.put(R.id.divider7, 44);
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings() reports pending work until executeBindings() first clears it.
     * After construction invalidateAll() only ever sets bit 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FiltersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Adding an id to the table means raising 45 to the new highest slot plus one and passing
        // the new slot into the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, which matches
        // onFieldChange() returning false. Arguments are positional, so a slot passed in the wrong
        // place still compiles when the casts agree but binds the wrong view.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (View) bindings[8]
            , (View) bindings[13]
            , (View) bindings[23]
            , (View) bindings[18]
            , (TextView) bindings[32]
            , (ConstraintLayout) bindings[31]
            , (ImageView) bindings[33]
            , (TextView) bindings[26]
            , (ConstraintLayout) bindings[25]
            , (ImageView) bindings[27]
            , (ConstraintLayout) bindings[36]
            , (TextView) bindings[20]
            , (ConstraintLayout) bindings[19]
            , (SeekBar) bindings[43]
            , (TextView) bindings[41]
            , (TextView) bindings[42]
            , (TextView) bindings[21]
            , (View) bindings[28]
            , (View) bindings[34]
            , (View) bindings[40]
            , (View) bindings[44]
            , (AppBarLayout) bindings[1]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[30]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[16]
            , (RecyclerView) bindings[35]
            , (ImageView) bindings[12]
            , (ImageView) bindings[22]
            , (ImageView) bindings[17]
            , (ConstraintLayout) bindings[24]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[29]
            , (TextView) bindings[38]
            , (ConstraintLayout) bindings[37]
            , (ImageView) bindings[39]
            , (SwitchCompat) bindings[7]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[5]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings() used to find the root, so the root's tag is not
        // left holding that marker.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so the binding can later be looked up from the
        // view itself.
        setRootTag(root);
        // Called last, after every field is set, so the rebind it requests sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the same lock that executeBindings() and hasPendingBindings() use, so a concurrent executeBindings() cannot
        // lose it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1. This binding has no
            // included layouts, so nothing else is checked.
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
            // Nothing is applied to views after the clear, because no variable or expression is
            // bound; the method only resets the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding declares no variables, so every id is reported as not handled and the value
        // is ignored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no fields are observed, so no change is handled here.
        return false;
    }
}
