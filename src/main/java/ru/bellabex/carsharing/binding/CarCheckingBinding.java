/*
 * Holds direct references to the views of a car check layout so callers can reach them without
 * findViewById. These include an app bar with a close image, a timer and a cost, and three
 * switches. Appearance and interior each get good, not-bad and bad images with matching shadow
 * views. There are also a photo gallery, an act checkbox and button, and a start button. The class
 * only stores views: a subclass finds them in the inflated layout and hands them to the protected
 * constructor, which assigns each field once. The included license-plate layout is kept as its own
 * binding object and registered as a contained binding.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class CarCheckingBinding extends ViewDataBinding {
  public final ImageView actButton;

  public final CheckBox actCheckBox;

  public final AppBarLayout appBar;

  public final ImageView appearanceBad;

  public final ImageView appearanceGood;

  public final ImageView appearanceNotBad;

  public final Button beginRenting;

  public final TextView buttonAddPhoto;

  public final ImageView carCheckingAddPhoto;

  public final ImageView carImage;

  /**
   * Not a view but the binding of the included license-plate layout. The subclass passes the
   * object it stored at slot 2 of its mapped bindings, and the constructor registers it as
   * contained.
   */
  public final ViewCarLicensePlateBinding includedLicensePlate;

  public final TextView carName;

  public final ScrollView checkingScroll;

  public final TextView cleanlinessAppearance;

  public final TextView cleanlinessInterior;

  public final TextView cleanlinessLabel;

  public final ImageView close;

  public final TextView cost;

  public final TextView dividerBig;

  public final View dividerFirst;

  public final View dividerFifth;

  public final View dividerFourth;

  public final View dividerSecond;

  public final View dividerThird;

  public final RecyclerView gallery;

  public final ImageView icInfo;

  public final TextView info;

  public final ImageView interiorBad;

  public final ImageView interiorGood;

  public final ImageView interiorNotBad;

  public final TextView minutes;

  public final ImageView rubleChecking;

  public final TextView seconds;

  /**
   * The six shadow views match the six rating images one to one by name suffix, covering good,
   * not-bad and bad for appearance and for interior. This class only stores them and sets no state
   * on any of them.
   */
  public final View shadowAppearanceBad;

  public final View shadowAppearanceGood;

  public final View shadowAppearanceNotBad;

  public final View shadowInteriorBad;

  public final View shadowInteriorGood;

  public final View shadowInteriorNotBad;

  public final SwitchCompat switchDocuments;

  public final SwitchCompat switchOsago;

  public final SwitchCompat switchSts;

  public final TextView textViewScooterPhotoHint;

  public final LinearLayout timeLeftChecking;

  /**
   * Does no lookup of its own; every argument is a view the caller has already resolved. Many
   * neighbouring parameters share a type, for example the five divider Views and the six shadow
   * Views. Passing them in another order still compiles but wires the wrong view to a field, so
   * callers must follow this exact order.
   */
  protected CarCheckingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView actButton, CheckBox actCheckBox, AppBarLayout appBar, ImageView appearanceBad,
      ImageView appearanceGood, ImageView appearanceNotBad, Button beginRenting,
      TextView buttonAddPhoto, ImageView carCheckingAddPhoto, ImageView carImage,
      ViewCarLicensePlateBinding includedLicensePlate, TextView carName, ScrollView checkingScroll,
      TextView cleanlinessAppearance, TextView cleanlinessInterior, TextView cleanlinessLabel,
      ImageView close, TextView cost, TextView dividerBig, View dividerFirst,
      View dividerFifth, View dividerFourth, View dividerSecond, View dividerThird,
      RecyclerView gallery, ImageView icInfo, TextView info, ImageView interiorBad,
      ImageView interiorGood, ImageView interiorNotBad, TextView minutes, ImageView rubleChecking,
      TextView seconds, View shadowAppearanceBad, View shadowAppearanceGood,
      View shadowAppearanceNotBad, View shadowInteriorBad, View shadowInteriorGood,
      View shadowInteriorNotBad, SwitchCompat switchDocuments, SwitchCompat switchOsago,
      SwitchCompat switchSts, TextView textViewScooterPhotoHint, LinearLayout timeLeftChecking) {
    // The base constructor must run before any field is assigned; localFieldCount tells it how
    // many observable-field slots to reserve for this binding.
    super(bindingComponent, root, localFieldCount);
    this.actButton = actButton;
    this.actCheckBox = actCheckBox;
    this.appBar = appBar;
    this.appearanceBad = appearanceBad;
    this.appearanceGood = appearanceGood;
    this.appearanceNotBad = appearanceNotBad;
    this.beginRenting = beginRenting;
    this.buttonAddPhoto = buttonAddPhoto;
    this.carCheckingAddPhoto = carCheckingAddPhoto;
    this.carImage = carImage;
    this.includedLicensePlate = includedLicensePlate;
    // Registers the included license-plate binding as a child of this one, so the base class
    // routes rebind requests from it through this binding. The field is assigned on the line
    // before because this call reads it.
    setContainedBinding(this.includedLicensePlate);
    this.carName = carName;
    this.checkingScroll = checkingScroll;
    this.cleanlinessAppearance = cleanlinessAppearance;
    this.cleanlinessInterior = cleanlinessInterior;
    this.cleanlinessLabel = cleanlinessLabel;
    this.close = close;
    this.cost = cost;
    this.dividerBig = dividerBig;
    this.dividerFirst = dividerFirst;
    this.dividerFifth = dividerFifth;
    this.dividerFourth = dividerFourth;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.gallery = gallery;
    this.icInfo = icInfo;
    this.info = info;
    this.interiorBad = interiorBad;
    this.interiorGood = interiorGood;
    this.interiorNotBad = interiorNotBad;
    this.minutes = minutes;
    this.rubleChecking = rubleChecking;
    this.seconds = seconds;
    this.shadowAppearanceBad = shadowAppearanceBad;
    this.shadowAppearanceGood = shadowAppearanceGood;
    this.shadowAppearanceNotBad = shadowAppearanceNotBad;
    this.shadowInteriorBad = shadowInteriorBad;
    this.shadowInteriorGood = shadowInteriorGood;
    this.shadowInteriorNotBad = shadowInteriorNotBad;
    this.switchDocuments = switchDocuments;
    this.switchOsago = switchOsago;
    this.switchSts = switchSts;
    this.textViewScooterPhotoHint = textViewScooterPhotoHint;
    this.timeLeftChecking = timeLeftChecking;
  }
}
