/*
 * Concrete plate binding whose four slots are the root ConstraintLayout at 0, then number, divider
 * and region at 1 to 3. Unlike the badge binding, it keeps no separate root field, because the
 * parent's root field already holds bindings[0].
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class ViewCarLicensePlateBindingImpl extends ViewCarLicensePlateBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;

    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.number, 1);
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.region, 3);
  }

  /**
   * -1 reports pending work until the first rebind; the constructor's invalidateAll narrows it to
   * 0x1.
   */
  private long mDirtyFlags = -1L;

  public ViewCarLicensePlateBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 4 = the root plus the three ids above.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewCarLicensePlateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the parent constructor (divider, root, number, region), not the
    // slot order, so slot 2 comes first.
    super(bindingComponent, root, 0
        ,(View) bindings[2]
        ,(ConstraintLayout) bindings[0]
        ,(TextView) bindings[1]
        ,(TextView) bindings[3]
    );
    // this.root names the parent's ConstraintLayout field, which holds bindings[0], not the View
    // parameter of the same name.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero flag, including the 0x1 set by invalidateAll, counts as pending.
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
