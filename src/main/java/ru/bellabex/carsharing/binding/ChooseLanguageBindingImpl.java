/*
 * Creates the language choice binding. mapBindings fills a six-slot array from the ID table, with
 * slot 0 being the root ConstraintLayout. The private constructor hands slots 1 to 5 to the base
 * fields. The layout declares no variables or observed fields, so the rebind cycle only sets and
 * clears mDirtyFlags.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.bellabex.carsharing.smartwheels.R;

public class ChooseLanguageBindingImpl extends ChooseLanguageBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // IDs map to slots 1 to 5; slot 0 is the root, which has no entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_choose_language, 1);
    sViewsWithIds.put(R.id.label_english, 2);
    sViewsWithIds.put(R.id.english_flag_image, 3);
    sViewsWithIds.put(R.id.label_russian, 4);
    sViewsWithIds.put(R.id.russian_flag_image, 5);
  }
  private final android.support.constraint.ConstraintLayout rootLayout;
  private long mDirtyFlags = -1L;
  
  public ChooseLanguageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ChooseLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 reserves no observable fields. Slot order must follow the base constructor's
    // parameters; for example, slot 3 (english_flag_image) comes first.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    // Clears the root's tag after mapping; setRootTag then ties this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks pending work until executeBindings resets it.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // No view is bound from data, so the pass only clears the flags, which makes
    // hasPendingBindings false again.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
