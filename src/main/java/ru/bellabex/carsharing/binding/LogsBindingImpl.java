/*
 * Creates the logs binding. mapBindings fills a three-slot array, with slot 0 the LinearLayout
 * root and slots 1 and 2 from the ID table. The private constructor hands slots 1 and 2 to the
 * base fields. With no variables declared, the rebind methods only set and clear mDirtyFlags.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.bellabex.carsharing.smartwheels.R;

public class LogsBindingImpl extends LogsBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.buttonOpenLogs, 1);
    sViewsWithIds.put(R.id.buttonUseLockStub, 2);
  }
  /**
   * Kept here because the base class has no field for the root; the shown code uses it only to
   * clear its tag.
   */
  private final android.widget.LinearLayout rootLayout;
  private long mDirtyFlags = -1L;
  
  public LogsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LogsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Switch) bindings[2]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    // Flags are set under the lock before scheduling, so the later pass finds work pending.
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
      // Clearing the flags is the whole pass; no view receives data.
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
