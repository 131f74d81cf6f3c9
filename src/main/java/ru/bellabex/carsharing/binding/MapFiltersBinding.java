/*
 * Holds the views of a map display filter layout inside a ConstraintLayout root. These are a title
 * label, an icon and a switch each for area, parking and restricted zones, and an icon, label and
 * switch for scooter parking. The protected constructor copies views a subclass has already
 * located. The static inflate helpers build layout_map_filters through DataBindingUtil and cast
 * the result to this type.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public abstract class MapFiltersBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView iconArea;

  public final ImageView iconParking;

  public final ImageView iconRestricted;

  public final ImageView iconScooterParking;

  public final TextView labelMapManagement;

  public final TextView labelScooterParking;

  public final SwitchCompat switchParking;

  /**
   * No icon shares this switch's name; the subclass fills it from slot 3, directly after iconArea
   * in slot 2.
   */
  public final SwitchCompat switchRenting;

  public final SwitchCompat switchRestricted;

  public final SwitchCompat switchScooterParking;

  /**
   * Four SwitchCompat parameters come in a row, so their order decides which switch each field
   * gets. For example, the subclass passes slot 5 first, and it becomes switchParking.
   */
  protected MapFiltersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ConstraintLayout rootLayout, ImageView iconArea, ImageView iconParking,
      ImageView iconRestricted, ImageView iconScooterParking, TextView labelMapManagement,
      TextView labelScooterParking, SwitchCompat switchParking, SwitchCompat switchRenting,
      SwitchCompat switchRestricted, SwitchCompat switchScooterParking) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.iconArea = iconArea;
    this.iconParking = iconParking;
    this.iconRestricted = iconRestricted;
    this.iconScooterParking = iconScooterParking;
    this.labelMapManagement = labelMapManagement;
    this.labelScooterParking = labelScooterParking;
    this.switchParking = switchParking;
    this.switchRenting = switchRenting;
    this.switchRestricted = switchRestricted;
    this.switchScooterParking = switchScooterParking;
  }

  public static MapFiltersBinding inflate(LayoutInflater inflater) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static MapFiltersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // The null parent and false attach flag give a detached tree that the caller must add to its
    // own container.
    return (MapFiltersBinding)DataBindingUtil.inflate(inflater, R.layout.layout_map_filters, null, false, bindingComponent);
  }
}
