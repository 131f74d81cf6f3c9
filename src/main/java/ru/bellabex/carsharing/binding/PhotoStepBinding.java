/*
 * Binds the photo step layout. Six view ids map to slots 1 to 6, mapBindings fills a seven-slot
 * array, and the private constructor passes the cast slots to AbstractPhotoStepBinding. The root
 * ConstraintLayout from slot 0 goes into this class's own private field because the base has none
 * for it. Each binding starts pending, and executeBindings just clears that state.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class PhotoStepBinding extends AbstractPhotoStepBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Needed so the constructor can clear the root's tag; it is never exposed outside this class.
     */
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.textViewStepDescription, 2);
        // R.id.guideline40 maps to slot 3, which the constructor casts to Guideline and passes
        // third, as the guideline parameter.
        sViewsWithIds.put(R.id.guideline40, 3);
        sViewsWithIds.put(R.id.photoView1, 4);
        sViewsWithIds.put(R.id.photoView2, 5);
        sViewsWithIds.put(R.id.buttonNext, 6);
    }

    public PhotoStepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PhotoStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[6]
                , (Guideline) bindings[3]
                , (PhotoView) bindings[4]
                , (PhotoView) bindings[5]
                , (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Tag clearing and setRootTag come before invalidateAll, so the rebind is requested on a
        // fully set up binding.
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
