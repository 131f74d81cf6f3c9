/*
 * Concrete binding for the sorting layout: mapBindings walks the root once and finds eight views,
 * and the private constructor casts them into the parent's fields. sViewsWithIds maps each view id
 * to its slot in the bindings array, and slot 0 is the root ConstraintLayout. The layout has no
 * variables or observed fields, so setVariable and onFieldChange refuse everything. A rebind
 * therefore only clears the dirty flag.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class VehicleMapSortingBindingImpl extends VehicleMapSortingBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;

    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes cast in the private constructor; for example,
    // label_cars_sorting at slot 1 becomes labelCarsSorting.
    sViewsWithIds.put(R.id.label_cars_sorting, 1);
    sViewsWithIds.put(R.id.label_sort_distance, 2);
    sViewsWithIds.put(R.id.sort_distance_checker, 3);
    sViewsWithIds.put(R.id.label_sort_fuel, 4);
    sViewsWithIds.put(R.id.sort_fuel_checker, 5);
    sViewsWithIds.put(R.id.label_no_sort, 6);
    sViewsWithIds.put(R.id.no_sort_checker, 7);
  }

  // views
  private final ConstraintLayout container;

  /**
   * Starts with all bits set so the binding reports pending work until its first executeBindings;
   * invalidateAll in the constructor then narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public VehicleMapSortingBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 8 is the size of the bindings array: the root at index 0 plus the seven ids registered
    // above.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private VehicleMapSortingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 tells the parent there are no observable local fields to track, and the casts follow
    // the parent's parameter order rather than slot order.
    super(bindingComponent, root,0
            ,(TextView) bindings[1]
            ,(TextView) bindings[6]
            ,(TextView) bindings[2]
            ,(TextView) bindings[4]
            ,(ImageView) bindings[7]
            ,(ImageView) bindings[3]
            ,(ImageView) bindings[5]
    );
    this.container = (ConstraintLayout) bindings[0];
    // The root's plain tag is cleared before setRootTag attaches this binding to the root, which
    // lets DataBindingUtil.getBinding find it later.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag this binding sets; any nonzero value keeps hasPendingBindings true
      // until executeBindings resets it.
      mDirtyFlags = 0x1L;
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
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and clearing the flags under the same lock means a concurrent invalidateAll is
      // either consumed here or left for the next pass.
      dirtyFlags = mDirtyFlags;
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
