/*
 * Concrete header binding over a ten-slot array: the root ConstraintLayout at 0 and the nine
 * id-registered views at 1 to 9. The root is kept in mboundView0 because the parent exposes no
 * field for it. No variables are bound, so executeBindings only clears the single dirty flag that
 * invalidateAll sets.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public class ViewVehicleListHeaderBindingImpl extends ViewVehicleListHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;

    sViewsWithIds = new SparseIntArray();
    // These slot numbers must agree with the casts in the private constructor; for example,
    // toolbar at slot 1 becomes the AppBarLayout toolbar field.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.button_sorting, 2);
    sViewsWithIds.put(R.id.linearLayout, 3);
    sViewsWithIds.put(R.id.button_map, 4);
    sViewsWithIds.put(R.id.button_list, 5);
    sViewsWithIds.put(R.id.button_filter, 6);
    sViewsWithIds.put(R.id.group_help_registration, 7);
    sViewsWithIds.put(R.id.help_registration_text, 8);
    sViewsWithIds.put(R.id.button_help_registration, 9);
  }

  // views
  private final ConstraintLayout mboundView0;

  /**
   * -1 reports pending work until the first rebind; invalidateAll then narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ViewVehicleListHeaderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 10 = the root plus nine ids.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ViewVehicleListHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order, which differs from slot order: buttonFilter
    // is slot 6, buttonHelpRegistration slot 9, and toolbar slot 1.
    super(bindingComponent, root, 0
        ,(ImageButton) bindings[6]
        ,(TextView) bindings[9]
        ,(TextView) bindings[5]
        ,(TextView) bindings[4]
        ,(ImageButton) bindings[2]
        ,(ConstraintLayout) bindings[7]
        ,(TextView) bindings[8]
        ,(LinearLayout) bindings[3]
        ,(AppBarLayout) bindings[1]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's plain tag is cleared before setRootTag attaches this binding to the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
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
      // Clearing under the lock means a concurrent invalidateAll is either consumed here or seen
      // on the next pass.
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
