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
 * Base binding for the car renting screen. Each view is a public final field, set once in the
 * constructor and never reassigned, so callers reach views without findViewById.
 */
public abstract class CarRentingBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  public final View gearboxesDivider;

  public final TextView textTitle;

  public final ConstraintLayout allGearboxesRow;

  public final ImageView allGearboxesChecker;

  public final TextView textLabelOne;

  public final ConstraintLayout allModelsRow;

  public final ImageView allModelsChecker;

  public final ConstraintLayout distanceLayout;

  public final TextView textLabelTwo;

  public final ConstraintLayout distanceRow;

  public final SeekBar distanceSeekBar;

  public final TextView textValueOne;

  public final TextView distanceSeekValue;

  public final TextView distanceValue;

  public final View shadowOne;

  public final View shadowTwo;

  public final View shadowThree;

  public final View shadowFour;

  public final AppBarLayout appBar;

  public final TextView toolbarTitle;

  public final ConstraintLayout filtersLayout;

  public final ConstraintLayout gearboxesLayout;

  public final TextView textInfo;

  public final ConstraintLayout gearboxesRow;

  public final TextView gearboxesValue;

  public final RecyclerView gearboxesList;

  public final ImageView imageSeven;

  public final ImageView imageEight;

  public final ImageView imageNine;

  public final ConstraintLayout modelsLayout;

  public final TextView textTen;

  public final ConstraintLayout modelsRow;

  public final TextView modelsValue;

  public final RecyclerView modelsList;

  public final TextView textTwelve;

  public final ConstraintLayout anyDistanceRow;

  public final ImageView anyDistanceChecker;

  public final SwitchCompat switchOnlyRecent;

  public final TextView textThirteen;

  public final ConstraintLayout layoutEleven;

  /**
   * Views arrive in fixed positional order. Many parameters share a type (ImageView, TextView,
   * ConstraintLayout, View), so a subclass that swaps two arguments still compiles but wires the
   * wrong view to the field.
   */
  protected CarRentingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView backButton, View dividerOne, View dividerTwo, View dividerThree, View gearboxesDivider,
      TextView textTitle, ConstraintLayout allGearboxesRow, ImageView allGearboxesChecker, TextView textLabelOne,
      ConstraintLayout allModelsRow, ImageView allModelsChecker, ConstraintLayout distanceLayout,
      TextView textLabelTwo, ConstraintLayout distanceRow, SeekBar distanceSeekBar,
      TextView textValueOne, TextView distanceSeekValue, TextView distanceValue, View shadowOne,
      View shadowTwo, View shadowThree, View shadowFour, AppBarLayout appBar, TextView toolbarTitle,
      ConstraintLayout filtersLayout, ConstraintLayout gearboxesLayout, TextView textInfo,
      ConstraintLayout gearboxesRow, TextView gearboxesValue, RecyclerView gearboxesList,
      ImageView imageSeven, ImageView imageEight, ImageView imageNine,
      ConstraintLayout modelsLayout, TextView textTen, ConstraintLayout modelsRow,
      TextView modelsValue, RecyclerView modelsList, TextView textTwelve,
      ConstraintLayout anyDistanceRow, ImageView anyDistanceChecker, SwitchCompat switchOnlyRecent,
      TextView textThirteen, ConstraintLayout layoutEleven) {
    // The super call must come first. localFieldCount is passed through unchanged and sizes the
    // observable slots the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.gearboxesDivider = gearboxesDivider;
    this.textTitle = textTitle;
    this.allGearboxesRow = allGearboxesRow;
    this.allGearboxesChecker = allGearboxesChecker;
    this.textLabelOne = textLabelOne;
    this.allModelsRow = allModelsRow;
    this.allModelsChecker = allModelsChecker;
    this.distanceLayout = distanceLayout;
    this.textLabelTwo = textLabelTwo;
    this.distanceRow = distanceRow;
    this.distanceSeekBar = distanceSeekBar;
    this.textValueOne = textValueOne;
    this.distanceSeekValue = distanceSeekValue;
    this.distanceValue = distanceValue;
    this.shadowOne = shadowOne;
    this.shadowTwo = shadowTwo;
    this.shadowThree = shadowThree;
    this.shadowFour = shadowFour;
    this.appBar = appBar;
    this.toolbarTitle = toolbarTitle;
    this.filtersLayout = filtersLayout;
    this.gearboxesLayout = gearboxesLayout;
    this.textInfo = textInfo;
    this.gearboxesRow = gearboxesRow;
    this.gearboxesValue = gearboxesValue;
    this.gearboxesList = gearboxesList;
    this.imageSeven = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.modelsLayout = modelsLayout;
    this.textTen = textTen;
    this.modelsRow = modelsRow;
    this.modelsValue = modelsValue;
    this.modelsList = modelsList;
    this.textTwelve = textTwelve;
    this.anyDistanceRow = anyDistanceRow;
    this.anyDistanceChecker = anyDistanceChecker;
    // This is the support SwitchCompat, not android.widget.Switch, so the layout must declare the
    // same class or the cast in the subclass fails at inflation.
    this.switchOnlyRecent = switchOnlyRecent;
    this.textThirteen = textThirteen;
    this.layoutEleven = layoutEleven;
  }
}
