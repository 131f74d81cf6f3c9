/*
 * Binds the card list layout. Fourteen view ids are mapped to slots 1 to 14, mapBindings fills a
 * 15-slot array from the inflated tree, and the private constructor casts each slot and hands it
 * to AbstractCardsBinding. The root, a SwipeRefreshLayout in slot 0, also becomes the base's
 * swipeRefreshLayout field. The dirty flag only records that a rebind was requested;
 * executeBindings resets it and sets nothing on the views.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ru.bellabex.carsharing.smartwheels.R;

public class CardsBinding extends AbstractCardsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        // For example, R.id.card_holder maps to 11, so bindings[11] is cast to TextView and passed
        // fourth, as the cardHolder parameter. Adding a view means adding an id here, raising the
        // array size and inserting the cast at its sorted place.
        sViewsWithIds.put(R.id.background_animation, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.gradient_back, 3);
        sViewsWithIds.put(R.id.main_card, 4);
        sViewsWithIds.put(R.id.main_card_back, 5);
        sViewsWithIds.put(R.id.card_type, 6);
        sViewsWithIds.put(R.id.card_name, 7);
        sViewsWithIds.put(R.id.card_number, 8);
        sViewsWithIds.put(R.id.card_valid, 9);
        sViewsWithIds.put(R.id.card_valid_value, 10);
        sViewsWithIds.put(R.id.card_holder, 11);
        sViewsWithIds.put(R.id.cards, 12);
        sViewsWithIds.put(R.id.bottom_panel, 13);
        sViewsWithIds.put(R.id.button_add, 14);
    }

    public CardsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private CardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[1]
                , (View) bindings[13]
                , (FloatingActionButton) bindings[14]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (ImageView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (RecyclerView) bindings[12]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (SwipeRefreshLayout) bindings[0]);
        // swipeRefreshLayout is bindings[0], the root, so this clears the root's tag before
        // setRootTag attaches the binding to it.
        this.swipeRefreshLayout.setTag(null);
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

    /**
     * Reports true from construction until executeBindings zeroes the flag. It reads the flag
     * under the same lock that invalidateAll uses to write it.
     */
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
