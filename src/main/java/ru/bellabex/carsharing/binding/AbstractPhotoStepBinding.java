/*
 * Holds the views of a step screen with two photo views for data binding. Each reference is fixed
 * in the constructor after ViewDataBinding is set up, and PhotoStepBinding supplies the views.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellabex.carsharing.views.PhotoView;

public abstract class AbstractPhotoStepBinding extends ViewDataBinding {

    public final ImageView back;
    public final Button buttonNext;
    public final Guideline guideline;
    public final PhotoView photoView1;
    public final PhotoView photoView2;
    public final TextView stepDescription;

    /**
     * Arguments come in alphabetical order of the field names, not layout order, so
     * PhotoStepBinding must pass photoView1 before photoView2 or the two fields end up swapped.
     */
    protected AbstractPhotoStepBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView back
            , Button buttonNext
            , Guideline guideline
            , PhotoView photoView1
            , PhotoView photoView2
            , TextView stepDescription) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.buttonNext = buttonNext;
        this.guideline = guideline;
        this.photoView1 = photoView1;
        this.photoView2 = photoView2;
        this.stepDescription = stepDescription;
    }
}
