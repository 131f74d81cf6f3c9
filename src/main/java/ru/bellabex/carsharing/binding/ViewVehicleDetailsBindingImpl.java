/*
 * Concrete details binding built from a 13-slot array. Slot 0 is the bottom-sheet root, slot 1 the
 * inner container, slots 2 and 3 the included badge and plate (as bindings), and slots 4 to 12 the
 * views registered by id. This binding's own dirty state is bit 0x4, while each included binding
 * keeps its own flags. Invalidation, pending checks and rebinding are therefore forwarded to both
 * children.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.BottomSheetLinearLayout;

public class ViewVehicleDetailsBindingImpl extends ViewVehicleDetailsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the same 13 slots as the bindings array. setIncludes(0, ...) puts the badge include
    // at slot 2 under the root, and setIncludes(1, ...) puts the plate include at slot 3 under the
    // container at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, new String[]{"view_badge_minified"},
        new int[]{2},
        new int[]{R.layout.view_badge_minified});
    sIncludes.setIncludes(1, new String[]{"view_car_license_plate"},
        new int[]{3},
        new int[]{R.layout.view_car_license_plate});

    sViewsWithIds = new SparseIntArray();
    // Id slots start at 4 because slots 0 to 3 are taken by the root, the container and the two
    // includes.
    sViewsWithIds.put(R.id.name, 4);
    sViewsWithIds.put(R.id.image, 5);
    sViewsWithIds.put(R.id.ic_gearbox, 6);
    sViewsWithIds.put(R.id.gearbox, 7);
    sViewsWithIds.put(R.id.ic_address, 8);
    sViewsWithIds.put(R.id.address, 9);
    sViewsWithIds.put(R.id.imageViewFuel, 10);
    sViewsWithIds.put(R.id.fuel, 11);
    sViewsWithIds.put(R.id.recyclerView, 12);
  }

  private long mDirtyFlags = -1L;

  public ViewVehicleDetailsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 13 = root, container, two includes and nine ids.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private ViewVehicleDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local field slots are reserved here. With bits 0x1 and 0x2 left for them, this binding's
    // own invalidate flag is 0x4, unlike the 0x1 used by bindings that pass 0.
    super(bindingComponent, root, 2
        ,(TextView) bindings[9]
        ,(BottomSheetLinearLayout) bindings[0]
        ,(ViewCarLicensePlateBinding) bindings[3]
        ,(ViewBadgeMinifiedBinding) bindings[2]
        ,(TextView) bindings[11]
        ,(TextView) bindings[7]
        ,(ImageView) bindings[8]
        ,(ImageView) bindings[6]
        ,(ImageView) bindings[5]
        ,(ImageView) bindings[10]
        ,(ConstraintLayout) bindings[1]
        ,(TextView) bindings[4]
        ,(RecyclerView) bindings[12]
    );
    // The tags on both bound ViewGroups are cleared before setRootTag attaches this binding to the
    // root.
    this.bottomSheet.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the bit after the two reserved local field bits.
      mDirtyFlags = 0x4L;
    }
    // Children are invalidated too, so a full rebind also refreshes the badge and the plate.
    this.badgeMinified.invalidateAll();
    this.vehiclePlate.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending for the whole details view, even when this
    // binding's own flags are clear.
    if (badgeMinified.hasPendingBindings()) {
      return true;
    }
    if (vehiclePlate.hasPendingBindings()) {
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
    // Each child's pending bindings run as part of this pass, badge before plate.
    executeBindingsOn(badgeMinified);
    executeBindingsOn(vehiclePlate);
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
