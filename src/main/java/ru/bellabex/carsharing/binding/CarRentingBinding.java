/*
 * Stores the views of a filter screen with a switch section, a distance section with a seek bar
 * and an any-distance choice, and model and gearbox sections. Each of the model and gearbox
 * sections pairs a summary row with a list and an all-items choice. A subclass resolves the views
 * and passes them to the protected constructor in parameter order, and the constructor only copies
 * them into fields. The class reads no data, sets no listeners and holds no state beyond these
 * references.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Base binding for the car filters screen. Each view is a public final field, set once in the
 * constructor and never reassigned, so callers reach views without findViewById.
 */
public abstract class CarRentingBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final View bottomDivider;

  public final View bottomDivider2;

  public final View bottomDivider3;

  public final View gearboxesDivider;

  public final TextView chooseAllGearboxesLabel;

  /**
   * Rows and section containers are typed as ConstraintLayout rather than View, so callers can use
   * layout-specific methods on them without a cast.
   */
  public final ConstraintLayout allGearboxesRow;

  public final ImageView allGearboxesChecker;

  public final TextView chooseAllLabel;

  public final ConstraintLayout allModelsRow;

  public final ImageView allModelsChecker;

  public final ConstraintLayout distanceLayout;

  public final TextView distanceLabel;

  public final ConstraintLayout distanceRow;

  /**
   * The SeekBar has three nearby TextViews (distanceSeekbarLabel, distanceSeekValue and
   * distanceValue), but this class keeps no link between the bar and any of them. Updating a label
   * when the bar moves is left to the caller.
   */
  public final SeekBar distanceSeekBar;

  public final TextView distanceSeekbarLabel;

  public final TextView distanceSeekValue;

  public final TextView distanceValue;

  public final View divider4;

  public final View divider5;

  public final View divider6;

  public final View divider7;

  public final AppBarLayout appBar;

  public final TextView toolbarTitle;

  public final ConstraintLayout filtersLayout;

  public final ConstraintLayout gearboxesLayout;

  public final TextView gearboxLabel;

  public final ConstraintLayout gearboxesRow;

  public final TextView gearboxesValue;

  /**
   * Both lists are plain RecyclerViews; no adapter or layout manager is attached to either in this
   * class.
   */
  public final RecyclerView gearboxesList;

  public final ImageView icArrow;

  public final ImageView icArrow2;

  public final ImageView icGearboxArrow;

  public final ConstraintLayout modelsLayout;

  public final TextView modelLabel;

  public final ConstraintLayout modelsRow;

  public final TextView modelsValue;

  public final RecyclerView modelsList;

  public final TextView noMatterLabel;

  /**
   * This row and its checker are independent of the seek bar here; nothing in this class keeps the
   * two distance choices consistent.
   */
  public final ConstraintLayout anyDistanceRow;

  public final ImageView anyDistanceChecker;

  /**
   * Its checked state is neither read nor stored by this class.
   */
  public final SwitchCompat switchOnlyRecent;

  public final TextView switchFiltersLabel;

  public final ConstraintLayout switchLayout;

  /**
   * Parameters follow field declaration order. Many neighbours share a type, such as bottomDivider
   * through gearboxesDivider, divider4 to divider7, or the three arrow images. A swapped argument
   * still compiles but binds the wrong view.
   */
  protected CarRentingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView backButton, View bottomDivider, View bottomDivider2, View bottomDivider3, View gearboxesDivider,
      TextView chooseAllGearboxesLabel, ConstraintLayout allGearboxesRow, ImageView allGearboxesChecker, TextView chooseAllLabel,
      ConstraintLayout allModelsRow, ImageView allModelsChecker, ConstraintLayout distanceLayout,
      TextView distanceLabel, ConstraintLayout distanceRow, SeekBar distanceSeekBar,
      TextView distanceSeekbarLabel, TextView distanceSeekValue, TextView distanceValue, View divider4,
      View divider5, View divider6, View divider7, AppBarLayout appBar, TextView toolbarTitle,
      ConstraintLayout filtersLayout, ConstraintLayout gearboxesLayout, TextView gearboxLabel,
      ConstraintLayout gearboxesRow, TextView gearboxesValue, RecyclerView gearboxesList,
      ImageView icArrow, ImageView icArrow2, ImageView icGearboxArrow,
      ConstraintLayout modelsLayout, TextView modelLabel, ConstraintLayout modelsRow,
      TextView modelsValue, RecyclerView modelsList, TextView noMatterLabel,
      ConstraintLayout anyDistanceRow, ImageView anyDistanceChecker, SwitchCompat switchOnlyRecent,
      TextView switchFiltersLabel, ConstraintLayout switchLayout) {
    // Java requires this call before the field assignments; localFieldCount sizes the base class's
    // observable-field table.
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.bottomDivider = bottomDivider;
    this.bottomDivider2 = bottomDivider2;
    this.bottomDivider3 = bottomDivider3;
    this.gearboxesDivider = gearboxesDivider;
    this.chooseAllGearboxesLabel = chooseAllGearboxesLabel;
    this.allGearboxesRow = allGearboxesRow;
    this.allGearboxesChecker = allGearboxesChecker;
    this.chooseAllLabel = chooseAllLabel;
    this.allModelsRow = allModelsRow;
    this.allModelsChecker = allModelsChecker;
    this.distanceLayout = distanceLayout;
    this.distanceLabel = distanceLabel;
    this.distanceRow = distanceRow;
    this.distanceSeekBar = distanceSeekBar;
    this.distanceSeekbarLabel = distanceSeekbarLabel;
    this.distanceSeekValue = distanceSeekValue;
    this.distanceValue = distanceValue;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.appBar = appBar;
    this.toolbarTitle = toolbarTitle;
    this.filtersLayout = filtersLayout;
    this.gearboxesLayout = gearboxesLayout;
    this.gearboxLabel = gearboxLabel;
    this.gearboxesRow = gearboxesRow;
    this.gearboxesValue = gearboxesValue;
    this.gearboxesList = gearboxesList;
    this.icArrow = icArrow;
    this.icArrow2 = icArrow2;
    this.icGearboxArrow = icGearboxArrow;
    this.modelsLayout = modelsLayout;
    this.modelLabel = modelLabel;
    this.modelsRow = modelsRow;
    this.modelsValue = modelsValue;
    this.modelsList = modelsList;
    this.noMatterLabel = noMatterLabel;
    this.anyDistanceRow = anyDistanceRow;
    this.anyDistanceChecker = anyDistanceChecker;
    this.switchOnlyRecent = switchOnlyRecent;
    this.switchFiltersLabel = switchFiltersLabel;
    this.switchLayout = switchLayout;
  }
}
