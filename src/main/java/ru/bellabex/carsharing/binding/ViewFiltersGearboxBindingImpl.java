/*
 * Concrete gearbox row binding that maps four slots into the parent's fields: the root at 0, and
 * gearbox_type, gearbox_checker and divider5 at 1 to 3. With no variables, executeBindings only
 * resets the dirty flag. Any text or checker state therefore has to be set directly on the exposed
 * views.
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

public class ViewFiltersGearboxBindingImpl extends ViewFiltersGearboxBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;

    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gearbox_type, 1);
    sViewsWithIds.put(R.id.gearbox_checker, 2);
    // The divider field is filled from the view with id divider5.
    sViewsWithIds.put(R.id.divider5, 3);
  }

  private long mDirtyFlags = -1L;

  public ViewFiltersGearboxBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 4 covers the root plus the three ids.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewFiltersGearboxBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the parent constructor: divider (slot 3), checker (slot 2), root (slot 0),
    // type (slot 1).
    super(bindingComponent, root, 0
        ,(View) bindings[3]
        ,(ImageView) bindings[2]
        ,(ConstraintLayout) bindings[0]
        ,(TextView) bindings[1]
    );
    // this.root is the parent's field holding bindings[0], not the View parameter.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single flag bit is enough because nothing else here can become dirty.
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
