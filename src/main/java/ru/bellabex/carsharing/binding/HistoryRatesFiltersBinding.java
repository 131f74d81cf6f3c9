/*
 * Holds the views of a history filter layout: three choices labelled all, paid and unpaid, a from
 * date and a to date each with a clear image, a clear button, and the LinearLayout root. Static
 * inflate helpers build it from layout_history_rates_filters through DataBindingUtil and cast the
 * result to this type.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;

public abstract class HistoryRatesFiltersBinding extends ViewDataBinding {
  public final TextView all;

  public final Button buttonClear;

  public final ImageView clearFrom;

  public final ImageView clearTo;

  public final TextView dateFrom;

  public final TextView dateTo;

  /**
   * The root is exposed as a field here, so the subclass clears its tag through this field instead
   * of keeping its own reference.
   */
  public final LinearLayout rootLayout;

  public final TextView paid;

  public final TextView unpaid;

  protected HistoryRatesFiltersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView all, Button buttonClear, ImageView clearFrom, ImageView clearTo, TextView dateFrom,
      TextView dateTo, LinearLayout rootLayout, TextView paid, TextView unpaid) {
    super(bindingComponent, root, localFieldCount);
    this.all = all;
    this.buttonClear = buttonClear;
    this.clearFrom = clearFrom;
    this.clearTo = clearTo;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.rootLayout = rootLayout;
    this.paid = paid;
    this.unpaid = unpaid;
  }

  public static HistoryRatesFiltersBinding inflate(LayoutInflater inflater) {
    // Falls back to the default component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static HistoryRatesFiltersBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // Inflates without a parent and without attaching, so the returned root stays detached until
    // the caller adds it.
    return (HistoryRatesFiltersBinding)DataBindingUtil.inflate(inflater, R.layout.layout_history_rates_filters, null, false, bindingComponent);
  }
}
