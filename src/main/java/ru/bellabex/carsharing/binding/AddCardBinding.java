/*
 * Binds the add-card layout. Fifteen view ids are mapped to slots in a lookup table, mapBindings
 * collects the inflated views into a 16-slot array, and the views are passed, cast to their types,
 * to EditProfileBaseBinding. A single dirty flag tracks whether a rebind is pending. Construction
 * sets it through invalidateAll, and executeBindings clears it without writing to any view, since
 * the binding declares no variables and observes no fields.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class AddCardBinding extends EditProfileBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the array mapBindings returns, with slot 0 left for the
     * root. For example, R.id.button_add goes to slot 15 and reaches the base as the first
     * argument, cast to Button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starting at -1 sets every bit, so the binding counts as pending even before invalidateAll
     * narrows the flag to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.gradient_back, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.edit_card_name, 3);
        sViewsWithIds.put(R.id.card, 4);
        sViewsWithIds.put(R.id.card_type, 5);
        sViewsWithIds.put(R.id.label_primary, 6);
        sViewsWithIds.put(R.id.edit_card_number, 7);
        sViewsWithIds.put(R.id.scan_card, 8);
        sViewsWithIds.put(R.id.valid_cvc_group, 9);
        sViewsWithIds.put(R.id.edit_card_valid, 10);
        sViewsWithIds.put(R.id.edit_card_cvc, 11);
        sViewsWithIds.put(R.id.edit_card_holder, 12);
        sViewsWithIds.put(R.id.switch_set_main, 13);
        sViewsWithIds.put(R.id.view3, 14);
        sViewsWithIds.put(R.id.button_add, 15);
    }

    public AddCardBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is one more than the highest slot (15), which covers the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private AddCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[15]
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[5]
                , (EditText) bindings[11]
                , (EditText) bindings[12]
                , (EditText) bindings[3]
                , (EditText) bindings[7]
                , (EditText) bindings[10]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[8]
                , (SwitchCompat) bindings[13]
                , (Toolbar) bindings[2]
                , (LinearLayout) bindings[9]
                , (View) bindings[14]);
        // Clears the root view's tag so it no longer holds the layout marker that mapBindings
        // read, then setRootTag stores this binding on the root. invalidateAll runs last, so the
        // first rebind is requested only after every field is set.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
