package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds direct references to the edit profile screen's views. None of the fields is an included
 * binding, so nothing is registered through setContainedBinding.
 */
public abstract class EditProfileBaseBinding extends ViewDataBinding {

    public final Button saveButton;
    public final FrameLayout contentFrame;
    public final ImageView backImage;
    public final EditText firstNameInput;
    public final EditText lastNameInput;
    public final EditText middleNameInput;
    public final EditText cityInput;
    public final EditText addressInput;
    public final ConstraintLayout formLayout;
    public final TextView titleLabel;
    public final ConstraintLayout footerLayout;
    public final ImageView closeImage;
    public final SwitchCompat notificationsSwitch;
    public final Toolbar toolbar;
    public final LinearLayout buttonsLayout;
    public final View divider;

    /**
     * A subclass passes the views by position. Several parameters share a type, such as the five
     * EditTexts and the two ImageViews, so reordering them compiles but swaps which view each
     * field refers to.
     */
    protected EditProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button saveButton
            , FrameLayout contentFrame
            , ImageView backImage
            , EditText firstNameInput
            , EditText lastNameInput
            , EditText middleNameInput
            , EditText cityInput
            , EditText addressInput
            , ConstraintLayout formLayout
            , TextView titleLabel
            , ConstraintLayout footerLayout
            , ImageView closeImage
            , SwitchCompat notificationsSwitch
            , Toolbar toolbar
            , LinearLayout buttonsLayout
            , View divider) {
        // localFieldCount is passed through unchanged and sets how many low dirty bits the
        // subclass reserves.
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.contentFrame = contentFrame;
        this.backImage = backImage;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.middleNameInput = middleNameInput;
        this.cityInput = cityInput;
        this.addressInput = addressInput;
        this.formLayout = formLayout;
        this.titleLabel = titleLabel;
        this.footerLayout = footerLayout;
        this.closeImage = closeImage;
        this.notificationsSwitch = notificationsSwitch;
        this.toolbar = toolbar;
        this.buttonsLayout = buttonsLayout;
        this.divider = divider;
    }
}
