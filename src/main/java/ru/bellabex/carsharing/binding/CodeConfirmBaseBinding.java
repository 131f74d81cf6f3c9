/*
 * Holds final references to the views of the code confirmation screen: the title, phone,
 * resend-hint and timer labels, the code EditText in its CardView, a guideline, and the enter,
 * resend and edit-phone buttons. The subclass finds the views and passes them to the single
 * constructor, which hands the root and local field count to ViewDataBinding and then stores each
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
import android.widget.TextView;

public abstract class CodeConfirmBaseBinding extends ViewDataBinding {

    public final TextView editPhoneButton;
    public final Button enterButton;
    public final TextView sendAgainButton;
    public final EditText codeInput;
    public final CardView codeLayout;
    public final Guideline codeGuideline;
    public final ConstraintLayout rootLayout;
    public final TextView titleLabel;
    public final TextView phoneLabel;
    public final TextView smsSendAgainLabel;
    public final TextView timerLabel;

    /**
     * Arguments are matched by position only; five parameters are TextView and Button and EditText
     * are TextView subclasses too, so passing two of them in swapped order compiles and binds the
     * wrong views.
     */
    protected CodeConfirmBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView editPhoneButton
            , Button enterButton
            , TextView sendAgainButton
            , EditText codeInput
            , CardView codeLayout
            , Guideline codeGuideline
            , ConstraintLayout rootLayout
            , TextView titleLabel
            , TextView phoneLabel
            , TextView smsSendAgainLabel
            , TextView timerLabel) {
        // The superclass constructor runs first; the assignments after it only copy references,
        // and being final none of the fields changes after construction.
        super(bindingComponent, root, localFieldCount);
        this.editPhoneButton = editPhoneButton;
        this.enterButton = enterButton;
        this.sendAgainButton = sendAgainButton;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.codeGuideline = codeGuideline;
        this.rootLayout = rootLayout;
        this.titleLabel = titleLabel;
        this.phoneLabel = phoneLabel;
        this.smsSendAgainLabel = smsSendAgainLabel;
        this.timerLabel = timerLabel;
    }
}
