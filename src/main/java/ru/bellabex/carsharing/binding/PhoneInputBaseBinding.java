/*
 * Holds final references to the phone entry screen's views, namely logo, title, the phone EditText
 * inside its CardView, a guideline and the get-code button. The subclass fills them in through the
 * single constructor, which calls ViewDataBinding's constructor first and then stores each
 * reference.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PhoneInputBaseBinding extends ViewDataBinding {

    public final Button getCodeButton;
    public final EditText phoneInput;
    public final CardView phoneLayout;
    public final Guideline phoneGuideline;
    public final ImageView logoImage;
    public final ConstraintLayout rootLayout;
    public final TextView titleLabel;

    /**
     * The parameter types differ, but Button and EditText are TextView subclasses, so either could
     * be passed as titleLabel without a compile error.
     */
    protected PhoneInputBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button getCodeButton
            , EditText phoneInput
            , CardView phoneLayout
            , Guideline phoneGuideline
            , ImageView logoImage
            , ConstraintLayout rootLayout
            , TextView titleLabel) {
        // The superclass constructor must run before any field is assigned; the rest are plain
        // reference copies.
        super(bindingComponent, root, localFieldCount);
        this.getCodeButton = getCodeButton;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.phoneGuideline = phoneGuideline;
        this.logoImage = logoImage;
        this.rootLayout = rootLayout;
        this.titleLabel = titleLabel;
    }
}
