/*
 * Concrete binding for the minified badge, built from a three-slot bindings array. Slot 0 is the
 * LinearLayout root, slot 1 the badge_image view and slot 2 the distance view; the constructor
 * casts the last two into icon and text. It binds no variables, so its dirty flag only records
 * that a rebind was requested.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class ViewBadgeMinifiedBindingImpl extends ViewBadgeMinifiedBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;

    sViewsWithIds = new SparseIntArray();
    // The ids differ from the field names: badge_image fills icon and distance fills text, through
    // slots 1 and 2.
    sViewsWithIds.put(R.id.badge_image, 1);
    sViewsWithIds.put(R.id.distance, 2);
  }

  // views
  private final LinearLayout mboundView0;

  /**
   * -1 keeps hasPendingBindings true from construction until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ViewBadgeMinifiedBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewBadgeMinifiedBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        ,(ImageView) bindings[1]
        ,(TextView) bindings[2]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's plain tag is cleared before setRootTag attaches this binding to the root.
    this.mboundView0.setTag(null);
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
      // Only this binding's own flag is checked, because it has no included bindings to ask.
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
