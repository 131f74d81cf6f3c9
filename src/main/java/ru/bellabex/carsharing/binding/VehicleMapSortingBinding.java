/*
 * Holds direct references to the views of the vehicle-map sorting layout: a heading label, three
 * option labels, and a checker image beside each option. The static inflate methods build the
 * layout through DataBindingUtil with no parent and without attaching it, so the caller must add
 * the returned root view to a container. The data binding library creates the concrete instance,
 * and that instance fills these fields through the protected constructor.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public abstract class VehicleMapSortingBinding extends ViewDataBinding {

  public final TextView labelCarsSorting;

  public final TextView labelNoSort;

  public final TextView labelSortDistance;

  public final TextView labelSortFuel;

  public final ImageView noSortChecker;

  public final ImageView sortDistanceChecker;

  public final ImageView sortFuelChecker;

  /**
   * Each view parameter is stored once and never reassigned, so callers can keep these references
   * for the life of the binding.
   */
  protected VehicleMapSortingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView labelCarsSorting, TextView labelNoSort,
      TextView labelSortDistance, TextView labelSortFuel, ImageView noSortChecker,
      ImageView sortDistanceChecker, ImageView sortFuelChecker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelCarsSorting = labelCarsSorting;
    this.labelNoSort = labelNoSort;
    this.labelSortDistance = labelSortDistance;
    this.labelSortFuel = labelSortFuel;
    this.noSortChecker = noSortChecker;
    this.sortDistanceChecker = sortDistanceChecker;
    this.sortFuelChecker = sortFuelChecker;
  }

  /**
   * Uses the process-wide default DataBindingComponent, which is null unless one has been set.
   */
  public static VehicleMapSortingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static VehicleMapSortingBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // The cast is unchecked at compile time; if the layout resource ever produced another binding
    // type, this line would throw ClassCastException.
    return
        (VehicleMapSortingBinding) DataBindingUtil.inflate(inflater, R.layout.layout_vehicle_map_sorting, null, false,
            bindingComponent);
  }
}
