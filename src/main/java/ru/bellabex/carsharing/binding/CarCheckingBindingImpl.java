/*
 * Builds the concrete car check binding from an inflated view tree and drives its rebind cycle.
 * The public constructor calls mapBindings, which walks the tree and fills a 46-slot array using
 * the sViewsWithIds table of view ID to slot and the sIncludes entry for the license-plate
 * include. The private constructor then casts each slot and passes it to its field in the base
 * class. After that, invalidateAll, hasPendingBindings and executeBindings share the mDirtyFlags
 * word under a lock on this, and each of them also forwards to the included license-plate binding.
 * The layout declares no variables, so setVariable and onFieldChange always return false.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class CarCheckingBindingImpl extends CarCheckingBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // 46 is the length of the bindings array and matches the count passed to mapBindings; slots 0
    // to 45 are all used.
    sIncludes = new ViewDataBinding.IncludedLayouts(46);
    // Slot 1 is the layout that holds the include; its license-plate binding goes into slot 2,
    // which the private constructor later casts to ViewCarLicensePlateBinding.
    sIncludes.setIncludes(
        1
        , new String[] {"view_car_license_plate"}
        , new int[] {2}
        , new int[] {ru.bellabex.carsharing.smartwheels.R.layout.view_car_license_plate});
    // Maps each view ID to its slot in the bindings array. Slots 3 to 45 come from here, while
    // slots 0 and 1 hold the two ConstraintLayouts and slot 2 the included binding.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.appbar_car_checking, 3);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.close, 4);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.time_left_checking, 5);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.minutes, 6);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.seconds, 7);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.cost, 8);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.ruble_checking, 9);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.car_checking_add_photo, 10);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.checking_scroll, 11);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.car_name, 12);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.car_image, 13);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_big, 14);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.switch_sts, 15);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_first, 16);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.switch_osago, 17);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_second, 18);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.switch_documents, 19);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_third, 20);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.cleanliness_label, 21);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.cleanliness_appearance, 22);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_appearance_good, 23);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.appearance_good, 24);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_appearance_not_bad, 25);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.appearance_not_bad, 26);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_appearance_bad, 27);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.appearance_bad, 28);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_fourth, 29);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.cleanliness_interior, 30);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_interior_good, 31);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.interior_good, 32);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_interior_not_bad, 33);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.interior_not_bad, 34);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.shadow_interior_bad, 35);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.interior_bad, 36);
    // The divider_five ID is stored in slot 37, which the private constructor hands to the
    // dividerFifth field.
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.divider_five, 37);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.ic_info, 38);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.info, 39);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.textViewScooterPhotoHint, 40);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.buttonAddPhoto, 41);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.gallery, 42);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.act_checkBox, 43);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.act_button, 44);
    sViewsWithIds.put(ru.bellabex.carsharing.smartwheels.R.id.begin_renting, 45);
  }
  /**
   * The two containers have no public field; the shown code uses them only to clear their tags
   * during construction.
   */
  private final android.support.constraint.ConstraintLayout mboundView0;
  private final android.support.constraint.ConstraintLayout mboundView1;
  /**
   * The initial -1 is replaced by the constructor's invalidateAll. Either value is nonzero, so a
   * fresh binding reports pending work until executeBindings runs.
   */
  private long mDirtyFlags = -1L;
  
  public CarCheckingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings runs before any field exists, so its array is passed into the private
    // constructor, which needs it for the super call.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
  }
  private CarCheckingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast slot must line up with the base constructor's parameter order; for example, slot
    // 44 (act_button) becomes actButton and slot 2 becomes the license-plate binding. The 1
    // reserves one observable-field slot in the base class.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[44]
        , (android.widget.CheckBox) bindings[43]
        , (android.support.design.widget.AppBarLayout) bindings[3]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.ImageView) bindings[26]
        , (android.widget.Button) bindings[45]
        , (android.widget.TextView) bindings[41]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[13]
        , (ViewCarLicensePlateBinding) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ScrollView) bindings[11]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[21]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[14]
        , (android.view.View) bindings[16]
        , (android.view.View) bindings[37]
        , (android.view.View) bindings[29]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[20]
        , (android.support.v7.widget.RecyclerView) bindings[42]
        , (android.widget.ImageView) bindings[38]
        , (android.widget.TextView) bindings[39]
        , (android.widget.ImageView) bindings[36]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.ImageView) bindings[34]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[27]
        , (android.view.View) bindings[23]
        , (android.view.View) bindings[25]
        , (android.view.View) bindings[35]
        , (android.view.View) bindings[31]
        , (android.view.View) bindings[33]
        , (android.support.v7.widget.SwitchCompat) bindings[19]
        , (android.support.v7.widget.SwitchCompat) bindings[17]
        , (android.support.v7.widget.SwitchCompat) bindings[15]
        , (android.widget.TextView) bindings[40]
        , (android.widget.LinearLayout) bindings[5]
        );
    // Slot 0 is the root ConstraintLayout and slot 1 the one containing the include. Clearing
    // their tags after mapping leaves the views' tag slots free.
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Ties this binding to the root view so it can be looked up from that view later.
    setRootTag(root);
    // Marks everything dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means pending work. The included binding is invalidated too, so both
        // are rebound on the next pass.
        mDirtyFlags = 2;
    }
    includedLicensePlate.invalidateAll();
    // Schedules executeBindings for later rather than running it now, so several invalidations in
    // a row collapse into one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here, since executeBindings runs it
    // from this binding.
    if (includedLicensePlate.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags in one locked block means an invalidateAll that lands during
    // the pass sets them again and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // This layout binds no data to its own views, so the pass only runs the license-plate
    // binding's pending work.
    executeBindingsOn(includedLicensePlate);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every variableId is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are handled, so a change never triggers a rebind.
    return false;
  }
}
