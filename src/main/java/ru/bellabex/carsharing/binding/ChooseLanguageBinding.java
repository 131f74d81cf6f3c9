/*
 * Holds the five views of a language choice layout: a title, plus a label and a flag image each
 * for English and Russian. Static inflate helpers build it through DataBindingUtil from the
 * layout_choose_language resource. The result is cast to this type, which succeeds because that
 * layout's binding extends this class.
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

public abstract class ChooseLanguageBinding extends ViewDataBinding {
  public final ImageView englishFlagImage;

  public final TextView labelEnglish;

  public final TextView labelRussian;

  public final ImageView russianFlagImage;

  public final TextView titleChooseLanguage;

  protected ChooseLanguageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView englishFlagImage, TextView labelEnglish, TextView labelRussian,
      ImageView russianFlagImage, TextView titleChooseLanguage) {
    super(bindingComponent, root, localFieldCount);
    this.englishFlagImage = englishFlagImage;
    this.labelEnglish = labelEnglish;
    this.labelRussian = labelRussian;
    this.russianFlagImage = russianFlagImage;
    this.titleChooseLanguage = titleChooseLanguage;
  }

  /**
   * Uses whatever default component DataBindingUtil currently holds.
   */
  public static ChooseLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ChooseLanguageBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // A null parent and false for attach return a detached view tree, so the caller must add
    // getRoot() to a container itself.
    return (ChooseLanguageBinding)DataBindingUtil.inflate(inflater, R.layout.layout_choose_language, null, false, bindingComponent);
  }
}
