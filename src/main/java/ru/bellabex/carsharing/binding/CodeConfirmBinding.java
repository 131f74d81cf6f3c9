/*
 * Binds the code confirmation layout, which has no includes and no variables. Ten view ids map to
 * slots 1–10, and slot 0 is the root ConstraintLayout, so mapBindings fills an 11-slot array. The
 * private constructor casts those slots into the base class fields. Construction ends with
 * invalidateAll, and since executeBindings has no expressions to apply, the dirty flag only
 * records whether a pass is still pending.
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
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class CodeConfirmBinding extends CodeConfirmBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings is given null.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts below: R.id.buttonEnter is put at 10 and becomes
        // enterButton through bindings[10].
        sViewsWithIds.put(R.id.guideline40, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.textViewPhone, 3);
        sViewsWithIds.put(R.id.buttonEditPhone, 4);
        sViewsWithIds.put(R.id.textViewSmsSendAgain, 5);
        sViewsWithIds.put(R.id.textViewTimer, 6);
        sViewsWithIds.put(R.id.buttonSendAgain, 7);
        sViewsWithIds.put(R.id.editTextCodeLayout, 8);
        sViewsWithIds.put(R.id.editTextCode, 9);
        sViewsWithIds.put(R.id.buttonEnter, 10);
    }

    /**
     * All bits set at first, replaced by 0x1 in the constructor's invalidateAll and cleared to 0
     * by executeBindings.
     */
    private long mDirtyFlags = -1L;
    public CodeConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the slot count: the root at 0 plus the ten id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CodeConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, consistent with onFieldChange returning false for every change.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (Button) bindings[10]
                , (TextView) bindings[7]
                , (EditText) bindings[9]
                , (CardView) bindings[8]
                , (Guideline) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        // rootLayout is slot 0; clearing its tag removes the marker mapBindings used to find it
        // before setRootTag stores this binding on root.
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
        return false;
    }
}
