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
  public final ImageView imageCar;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  public final View dividerFour;

  public final TextView textTitle;

  public final ConstraintLayout layoutOne;

  public final ImageView imageIconOne;

  public final TextView textLabelOne;

  public final ConstraintLayout layoutTwo;

  public final ImageView imageIconTwo;

  public final ConstraintLayout layoutThree;

  public final TextView textLabelTwo;

  public final ConstraintLayout layoutFour;

  public final SeekBar seekBarProgress;

  public final TextView textValueOne;

  public final TextView textValueTwo;

  public final TextView textValueThree;

  public final View shadowOne;

  public final View shadowTwo;

  public final View shadowThree;

  public final View shadowFour;

  public final AppBarLayout appBar;

  public final TextView textHeader;

  public final ConstraintLayout layoutFive;

  public final ConstraintLayout layoutSix;

  public final TextView textInfo;

  public final ConstraintLayout layoutSeven;

  public final TextView textDetail;

  public final RecyclerView recyclerListOne;

  public final ImageView imageSeven;

  public final ImageView imageEight;

  public final ImageView imageNine;

  public final ConstraintLayout layoutEight;

  public final TextView textTen;

  public final ConstraintLayout layoutNine;

  public final TextView textEleven;

  public final RecyclerView recyclerListTwo;

  public final TextView textTwelve;

  public final ConstraintLayout layoutTen;

  public final ImageView imageEleven;

  public final SwitchCompat switchCompat;

  public final TextView textThirteen;

  public final ConstraintLayout layoutEleven;

  /**
   * Views arrive in fixed positional order. Many parameters share a type (ImageView, TextView,
   * ConstraintLayout, View), so a subclass that swaps two arguments still compiles but wires the
   * wrong view to the field.
   */
  protected CarRentingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView imageCar, View dividerOne, View dividerTwo, View dividerThree, View dividerFour,
      TextView textTitle, ConstraintLayout layoutOne, ImageView imageIconOne, TextView textLabelOne,
      ConstraintLayout layoutTwo, ImageView imageIconTwo, ConstraintLayout layoutThree,
      TextView textLabelTwo, ConstraintLayout layoutFour, SeekBar seekBarProgress,
      TextView textValueOne, TextView textValueTwo, TextView textValueThree, View shadowOne,
      View shadowTwo, View shadowThree, View shadowFour, AppBarLayout appBar, TextView textHeader,
      ConstraintLayout layoutFive, ConstraintLayout layoutSix, TextView textInfo,
      ConstraintLayout layoutSeven, TextView textDetail, RecyclerView recyclerListOne,
      ImageView imageSeven, ImageView imageEight, ImageView imageNine,
      ConstraintLayout layoutEight, TextView textTen, ConstraintLayout layoutNine,
      TextView textEleven, RecyclerView recyclerListTwo, TextView textTwelve,
      ConstraintLayout layoutTen, ImageView imageEleven, SwitchCompat switchCompat,
      TextView textThirteen, ConstraintLayout layoutEleven) {
    // The super call must come first. localFieldCount is passed through unchanged and sizes the
    // observable slots the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.imageCar = imageCar;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.textTitle = textTitle;
    this.layoutOne = layoutOne;
    this.imageIconOne = imageIconOne;
    this.textLabelOne = textLabelOne;
    this.layoutTwo = layoutTwo;
    this.imageIconTwo = imageIconTwo;
    this.layoutThree = layoutThree;
    this.textLabelTwo = textLabelTwo;
    this.layoutFour = layoutFour;
    this.seekBarProgress = seekBarProgress;
    this.textValueOne = textValueOne;
    this.textValueTwo = textValueTwo;
    this.textValueThree = textValueThree;
    this.shadowOne = shadowOne;
    this.shadowTwo = shadowTwo;
    this.shadowThree = shadowThree;
    this.shadowFour = shadowFour;
    this.appBar = appBar;
    this.textHeader = textHeader;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.textInfo = textInfo;
    this.layoutSeven = layoutSeven;
    this.textDetail = textDetail;
    this.recyclerListOne = recyclerListOne;
    this.imageSeven = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.layoutEight = layoutEight;
    this.textTen = textTen;
    this.layoutNine = layoutNine;
    this.textEleven = textEleven;
    this.recyclerListTwo = recyclerListTwo;
    this.textTwelve = textTwelve;
    this.layoutTen = layoutTen;
    this.imageEleven = imageEleven;
    // This is the support SwitchCompat, not android.widget.Switch, so the layout must declare the
    // same class or the cast in the subclass fails at inflation.
    this.switchCompat = switchCompat;
    this.textThirteen = textThirteen;
    this.layoutEleven = layoutEleven;
  }
}
