/*
 * Builds typed view references for a video onboarding layout and passes them to
 * OnboardingBaseBinding. A static table gives each of fourteen ids a slot, mapBindings fills a
 * 15-slot array, and the private constructor casts each slot into its position in the base
 * constructor call. mDirtyFlags, guarded by the object's lock, records whether a rebind is due;
 * with no variables, a rebind only clears it.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import ru.bellabex.carsharing.smartwheels.R;

public class VideoOnboardingBinding extends OnboardingBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // videoView takes slot 1 and the nine dots take slots 5 to 13; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.videoView, 1);
        viewsWithIds.put(R.id.close, 2);
        viewsWithIds.put(R.id.slider, 3);
        viewsWithIds.put(R.id.dots_layout, 4);
        viewsWithIds.put(R.id.tab_dot_first, 5);
        viewsWithIds.put(R.id.tab_dot_second, 6);
        viewsWithIds.put(R.id.tab_dot_third, 7);
        viewsWithIds.put(R.id.tab_dot_fourth, 8);
        viewsWithIds.put(R.id.tab_dot_fifth, 9);
        viewsWithIds.put(R.id.tab_dot_sixth, 10);
        viewsWithIds.put(R.id.tab_dot_seventh, 11);
        viewsWithIds.put(R.id.tab_dot_eighth, 12);
        viewsWithIds.put(R.id.tab_dot_ninth, 13);
        viewsWithIds.put(R.id.button_next, 14);
    }
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public VideoOnboardingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the root slot plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }
    private VideoOnboardingBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The dot slots are passed in the alphabetical order of their ids (eighth 12, fifth 9,
        // first 5, fourth 8 and so on), not 5 to 13, so each argument must match the base
        // parameter at that position. The Button, the close ImageView, the dots container and the
        // ViewPager come first, and the VideoView comes last.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (ViewPager) bindings[3]
            , (ImageView) bindings[12]
            , (ImageView) bindings[9]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (ImageView) bindings[13]
            , (ImageView) bindings[6]
            , (ImageView) bindings[11]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , (VideoView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Slot 0 is the root; its tag is cleared once mapBindings has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind.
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
            // Stays true from creation until executeBindings clears the flags.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change triggers a rebind.
        return false;
    }
}
