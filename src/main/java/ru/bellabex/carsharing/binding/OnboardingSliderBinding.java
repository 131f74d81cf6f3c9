/*
 * Builds typed view references for the onboarding slider layout and passes them to
 * OnboardingSliderBaseBinding. mapBindings fills an 11-slot array using the id table, and the
 * private constructor casts each slot into its parameter. mDirtyFlags records under the object's
 * lock whether a rebind is due. With no variables, executeBindings only clears that flag.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class OnboardingSliderBinding extends OnboardingSliderBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // The ids take slots 1 to 10 in the order listed; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.slider, 1);
        viewsWithIds.put(R.id.dots_layout, 2);
        viewsWithIds.put(R.id.tab_dot_first, 3);
        viewsWithIds.put(R.id.tab_dot_second, 4);
        viewsWithIds.put(R.id.tab_dot_third, 5);
        viewsWithIds.put(R.id.tab_dot_fourth, 6);
        viewsWithIds.put(R.id.tab_dot_fifth, 7);
        viewsWithIds.put(R.id.bottom_navigation, 8);
        viewsWithIds.put(R.id.divider, 9);
        viewsWithIds.put(R.id.progress_label, 10);
    }
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public OnboardingSliderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the root slot plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private OnboardingSliderBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: tabDotFifth, for
        // instance, takes bindings[7] because R.id.tab_dot_fifth was given slot 7.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[8]
            , (View) bindings[9]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[10]
            , (ViewPager) bindings[1]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Taking and clearing the flags under the lock leaves hasPendingBindings false until the
        // next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
