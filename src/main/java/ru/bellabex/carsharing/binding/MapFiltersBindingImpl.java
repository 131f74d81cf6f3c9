/*
 * Creates the map filter binding. mapBindings walks the inflated tree and fills an eleven-slot
 * array, with slot 0 the root ConstraintLayout and slots 1 to 10 from the ID table. The private
 * constructor casts the slots and passes them in base-constructor order, not slot order. The
 * layout declares no variables or observed fields, so the rebind cycle only sets, tests and clears
 * mDirtyFlags under a lock on this.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.bellabex.carsharing.smartwheels.R;

public class MapFiltersBindingImpl extends MapFiltersBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // In this table each icon precedes its switch, and the scooter parking label's slot falls
    // between its icon and its switch.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.label_map_management, 1);
    sViewsWithIds.put(R.id.icon_area, 2);
    sViewsWithIds.put(R.id.switch_renting, 3);
    sViewsWithIds.put(R.id.icon_parking, 4);
    sViewsWithIds.put(R.id.switch_parking, 5);
    sViewsWithIds.put(R.id.icon_restricted, 6);
    sViewsWithIds.put(R.id.switch_restricted, 7);
    sViewsWithIds.put(R.id.icon_scooter_parking, 8);
    sViewsWithIds.put(R.id.label_scooter_parking, 9);
    sViewsWithIds.put(R.id.switch_scooter_parking, 10);
  }
  private long mDirtyFlags = -1L;
  
  public MapFiltersBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 11 is the slot count: the root plus ten mapped IDs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private MapFiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root at slot 0 becomes the base rootLayout field, which the following lines use.
    super(bindingComponent, root, 0
        , (android.support.constraint.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.support.v7.widget.SwitchCompat) bindings[5]
        , (android.support.v7.widget.SwitchCompat) bindings[3]
        , (android.support.v7.widget.SwitchCompat) bindings[7]
        , (android.support.v7.widget.SwitchCompat) bindings[10]
        );
    // Clears the tag mapBindings relied on, then ties this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the initial -1, counts as pending.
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
      // Clearing under the lock means an invalidateAll during the pass sets the flags again rather
      // than being lost.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
