/*
 * Binds the passport step layout. Twenty-three view ids map to slots 1 to 23, mapBindings gathers
 * a 24-slot array, and the private constructor casts the slots to their types and passes them to
 * AbstractPassportBinding, with the root ScrollView taken from slot 0. After construction the
 * binding is stored on the root and marked dirty. executeBindings only clears the mark, and
 * setVariable and onFieldChange accept nothing.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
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

public class PassportBinding extends AbstractPassportBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order the ids are listed in, not the argument order. R.id.buttonNext
     * is slot 19 yet is the first argument, and R.id.view is slot 2 yet is the last, passed as a
     * plain View.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.textViewRegistration, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.imageViewProfile, 3);
        sViewsWithIds.put(R.id.textViewProfile, 4);
        sViewsWithIds.put(R.id.profileChecked, 5);
        sViewsWithIds.put(R.id.imageViewPassport, 6);
        sViewsWithIds.put(R.id.imageViewStep, 7);
        sViewsWithIds.put(R.id.textViewPassport, 8);
        sViewsWithIds.put(R.id.layout, 9);
        sViewsWithIds.put(R.id.editTextSeries, 10);
        sViewsWithIds.put(R.id.editTextNumber, 11);
        sViewsWithIds.put(R.id.editTextIssuedBy, 12);
        sViewsWithIds.put(R.id.editTextDate, 13);
        sViewsWithIds.put(R.id.textViewPhotoNeed, 14);
        sViewsWithIds.put(R.id.photos, 15);
        sViewsWithIds.put(R.id.photoView1, 16);
        sViewsWithIds.put(R.id.photoView2, 17);
        sViewsWithIds.put(R.id.photoView3, 18);
        sViewsWithIds.put(R.id.buttonNext, 19);
        sViewsWithIds.put(R.id.imageViewDriverLicence, 20);
        sViewsWithIds.put(R.id.textViewDriverLicence, 21);
        sViewsWithIds.put(R.id.imageViewPayCard, 22);
        sViewsWithIds.put(R.id.textViewPayCard, 23);
    }

    public PassportBinding(DataBindingComponent bindingComponent, View root) {
        // 24 must exceed the highest slot used in the table (23), since the root also takes slot
        // 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private PassportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[19]
                , (EditText) bindings[13]
                , (EditText) bindings[12]
                , (EditText) bindings[11]
                , (EditText) bindings[10]
                , (ImageView) bindings[20]
                , (ImageView) bindings[6]
                , (ImageView) bindings[22]
                , (ImageView) bindings[3]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[9]
                , (PhotoView) bindings[16]
                , (PhotoView) bindings[17]
                , (PhotoView) bindings[18]
                , (ConstraintLayout) bindings[15]
                , (ImageView) bindings[5]
                , (ScrollView) bindings[0]
                , (TextView) bindings[21]
                , (TextView) bindings[8]
                , (TextView) bindings[23]
                , (TextView) bindings[14]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (View) bindings[2]);
        // scrollView is the base class's field for slot 0, the root. Its tag is cleared, then
        // setRootTag ties this binding to the root, and only after that is the first rebind
        // requested.
        this.scrollView.setTag(null);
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
