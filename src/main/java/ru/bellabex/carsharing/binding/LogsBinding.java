/*
 * Holds two views of a logs layout, a button and a Switch, both assigned once by the protected
 * constructor from views a subclass has already found.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

public abstract class LogsBinding extends ViewDataBinding {
  public final Button buttonOpenLogs;

  public final Switch buttonUseLockStub;

  protected LogsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Button buttonOpenLogs, Switch buttonUseLockStub) {
    super(bindingComponent, root, localFieldCount);
    this.buttonOpenLogs = buttonOpenLogs;
    this.buttonUseLockStub = buttonUseLockStub;
  }
}
