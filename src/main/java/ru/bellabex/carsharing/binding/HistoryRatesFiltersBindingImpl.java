/*
 * Creates the history filter binding. mapBindings fills a nine-slot array, with slot 0 the
 * LinearLayout root and slots 1 to 8 from the ID table. The private constructor passes the slots
 * to the base fields in parameter order. With no variables or observed fields, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.bellabex.carsharing.smartwheels.R;

public class HistoryRatesFiltersBindingImpl extends HistoryRatesFiltersBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.all, 1);
    sViewsWithIds.put(R.id.paid, 2);
    sViewsWithIds.put(R.id.unpaid, 3);
    sViewsWithIds.put(R.id.date_from, 4);
    sViewsWithIds.put(R.id.clear_from, 5);
    sViewsWithIds.put(R.id.date_to, 6);
    sViewsWithIds.put(R.id.clear_to, 7);
    sViewsWithIds.put(R.id.button_clear, 8);
  }
  /**
   * The initial -1 is replaced by invalidateAll in the constructor. Both values are nonzero, so a
   * new binding reports pending work until its first pass.
   */
  private long mDirtyFlags = -1L;
  
  public HistoryRatesFiltersBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private HistoryRatesFiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 goes to the base rootLayout field, so the constructor can use that field once super
    // returns.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.Button) bindings[8]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the root's mapping tag and ties this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    // The flags are set first under the lock, so the scheduled pass finds work pending.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variableId is rejected, since the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
