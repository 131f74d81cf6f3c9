/*
 * Holds the views of the vehicle list header: an AppBarLayout toolbar, map and list text buttons,
 * filter and sorting image buttons, a linear layout, and a help-registration group with its text
 * and button. The binding carries no variables, so any click handling or text change is done
 * through these fields. The inflate methods create the header without a parent, so the caller adds
 * the returned root.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public abstract class ViewVehicleListHeaderBinding extends ViewDataBinding {

  /**
   * buttonFilter and buttonSorting are ImageButtons, while buttonList, buttonMap and
   * buttonHelpRegistration are TextViews; the types decide which setters are available.
   */
  public final ImageButton buttonFilter;

  public final TextView buttonHelpRegistration;

  public final TextView buttonList;

  public final TextView buttonMap;

  public final ImageButton buttonSorting;

  /**
   * groupHelpRegistration is a ConstraintLayout, so its visibility can be set as a unit.
   */
  public final ConstraintLayout groupHelpRegistration;

  public final TextView helpRegistrationText;

  public final LinearLayout linearLayout;

  public final AppBarLayout toolbar;

  protected ViewVehicleListHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton buttonFilter, TextView buttonHelpRegistration,
      TextView buttonList, TextView buttonMap, ImageButton buttonSorting,
      ConstraintLayout groupHelpRegistration, TextView helpRegistrationText,
      LinearLayout linearLayout, AppBarLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFilter = buttonFilter;
    this.buttonHelpRegistration = buttonHelpRegistration;
    this.buttonList = buttonList;
    this.buttonMap = buttonMap;
    this.buttonSorting = buttonSorting;
    this.groupHelpRegistration = groupHelpRegistration;
    this.helpRegistrationText = helpRegistrationText;
    this.linearLayout = linearLayout;
    this.toolbar = toolbar;
  }

  /**
   * Falls back to the process-wide default component, which may be null.
   */
  public static ViewVehicleListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVehicleListHeaderBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // The unchecked cast assumes this layout resource always yields a
    // ViewVehicleListHeaderBinding; otherwise ClassCastException is thrown.
    return
        (ViewVehicleListHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.view_vehicle_list_header, null,
            false, bindingComponent);
  }
}
