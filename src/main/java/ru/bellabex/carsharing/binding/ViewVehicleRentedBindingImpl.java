/*
 * Concrete rented binding over an 11-slot array: the LinearLayout root at 0, the container at 1,
 * the image at 2, the badge and plate includes at 3 and 4, and id-registered views at 5 to 10. Its
 * own dirty bit is 0x4, after two reserved local field slots. Invalidation, pending checks and
 * rebinding all reach both included bindings.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.RentModeSwitchView;

public class ViewVehicleRentedBindingImpl extends ViewVehicleRentedBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the same 11 slots. setIncludes(0, ...) puts the badge at slot 3 under the root, and
    // setIncludes(1, ...) puts the plate at slot 4 under the container at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[]{"view_badge_minified"},
        new int[]{3},
        new int[]{R.layout.view_badge_minified});
    sIncludes.setIncludes(1, new String[]{"view_car_license_plate"},
        new int[]{4},
        new int[]{R.layout.view_car_license_plate});

    sViewsWithIds = new SparseIntArray();
    // image takes slot 2, before the include slots, while the remaining ids start at 5.
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.name, 5);
    sViewsWithIds.put(R.id.address_pin, 6);
    sViewsWithIds.put(R.id.address, 7);
    sViewsWithIds.put(R.id.imageViewFuel, 8);
    sViewsWithIds.put(R.id.fuel, 9);
    sViewsWithIds.put(R.id.switch_mode, 10);
  }

  // views
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ViewVehicleRentedBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 11 = root, container, image, two includes and six more ids.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ViewVehicleRentedBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local field slots are reserved, which is why this binding's own invalidate flag is 0x4
    // rather than 0x1.
    super(bindingComponent, root, 2
        ,(TextView) bindings[7]
        ,(ImageView) bindings[6]
        ,(ViewCarLicensePlateBinding) bindings[4]
        ,(ViewBadgeMinifiedBinding) bindings[3]
        ,(TextView) bindings[9]
        ,(ConstraintLayout) bindings[1]
        ,(View) bindings[2]
        ,(ImageView) bindings[8]
        ,(TextView) bindings[5]
        ,(RentModeSwitchView) bindings[10]
    );
    this.container.setTag(null);
    // The root is kept here because the parent has no field for it.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag runs after both tags are cleared, so the root ends up carrying this binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the bit after the two reserved local field bits.
      mDirtyFlags = 0x4L;
    }
    // Invalidating the children as well makes a full rebind refresh the badge and the plate too.
    this.badgeMinified.invalidateAll();
    this.plate.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending for the whole rented view, even when this
    // binding's own flags are clear.
    if (badgeMinified.hasPendingBindings()) {
      return true;
    }
    if (plate.hasPendingBindings()) {
      return true;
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
    // Each child's pending bindings run within this pass, badge before plate.
    executeBindingsOn(badgeMinified);
    executeBindingsOn(plate);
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
