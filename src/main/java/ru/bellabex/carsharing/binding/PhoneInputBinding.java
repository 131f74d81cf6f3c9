/*
 * Binds the phone input layout, which has no includes, variables or observed fields. Six view ids
 * map to slots 1–6, and the root ConstraintLayout is slot 0 of a 7-slot array that mapBindings
 * fills and the private constructor casts into the base fields. The dirty flag is set by
 * invalidateAll, checked by hasPendingBindings and cleared by executeBindings, which has nothing
 * else to apply.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class PhoneInputBinding extends PhoneInputBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings is given null.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts below: R.id.buttonGetCode is put at 6 and becomes
        // getCodeButton through bindings[6].
        sViewsWithIds.put(R.id.imageLogo, 1);
        sViewsWithIds.put(R.id.guideline, 2);
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.editTextPhoneLayout, 4);
        sViewsWithIds.put(R.id.editTextPhone, 5);
        sViewsWithIds.put(R.id.buttonGetCode, 6);
    }

    /**
     * All bits set at first, replaced by 0x1 in the constructor's invalidateAll and cleared to 0
     * by executeBindings.
     */
    private long mDirtyFlags = -1L;
    public PhoneInputBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot count: the root at 0 plus the six id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PhoneInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, consistent with onFieldChange returning false; a view of the wrong
        // type in any slot throws ClassCastException here.
        super(bindingComponent, root, 0
                , (Button) bindings[6]
                , (EditText) bindings[5]
                , (CardView) bindings[4]
                , (Guideline) bindings[2]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
        );
        // Clears the tag that marked the root for mapBindings, then setRootTag stores this binding
        // on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value is all hasPendingBindings checks for.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // Flags are taken and cleared under the lock; nothing follows because the layout binds
            // no expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }
}
