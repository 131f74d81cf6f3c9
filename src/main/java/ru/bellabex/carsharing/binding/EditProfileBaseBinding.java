/*
 * Exposes sixteen views of a card form as public final fields: the number, holder, name, validity
 * and CVC inputs, the card-type image and scan icon, the set-main switch, the label, the add
 * button and the toolbar, plus the layouts around them. A subclass locates the views and supplies
 * them to the single constructor, which forwards the root and local field count to ViewDataBinding
 * before storing each reference.
 */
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
 * Holds direct references to the new card screen's views. None of the fields is an included
 * binding, so nothing is registered through setContainedBinding.
 */
public abstract class EditProfileBaseBinding extends ViewDataBinding {

    public final Button buttonAdd;
    public final FrameLayout card;
    public final ImageView cardType;
    public final EditText editCardCvc;
    public final EditText editCardHolder;
    public final EditText editCardName;
    public final EditText editCardNumber;
    public final EditText editCardValid;
    public final ConstraintLayout gradientBack;
    public final TextView labelPrimary;
    public final ConstraintLayout rootLayout;
    public final ImageView scanCard;
    public final SwitchCompat switchSetMain;
    public final Toolbar toolbar;
    public final LinearLayout validCvcGroup;
    /**
     * A plain View, so callers get no type-specific methods on it.
     */
    public final View view3;

    /**
     * Arguments are matched by position only; the five EditText parameters share a type, as do
     * gradientBack and rootLayout, so passing two of them in swapped order compiles and, for
     * example, puts the CVC field into editCardNumber.
     */
    protected EditProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button buttonAdd
            , FrameLayout card
            , ImageView cardType
            , EditText editCardCvc
            , EditText editCardHolder
            , EditText editCardName
            , EditText editCardNumber
            , EditText editCardValid
            , ConstraintLayout gradientBack
            , TextView labelPrimary
            , ConstraintLayout rootLayout
            , ImageView scanCard
            , SwitchCompat switchSetMain
            , Toolbar toolbar
            , LinearLayout validCvcGroup
            , View view3) {
        // The superclass constructor runs first; every line after it is a plain reference copy.
        super(bindingComponent, root, localFieldCount);
        this.buttonAdd = buttonAdd;
        this.card = card;
        this.cardType = cardType;
        this.editCardCvc = editCardCvc;
        this.editCardHolder = editCardHolder;
        this.editCardName = editCardName;
        this.editCardNumber = editCardNumber;
        this.editCardValid = editCardValid;
        this.gradientBack = gradientBack;
        this.labelPrimary = labelPrimary;
        this.rootLayout = rootLayout;
        this.scanCard = scanCard;
        this.switchSetMain = switchSetMain;
        this.toolbar = toolbar;
        this.validCvcGroup = validCvcGroup;
        this.view3 = view3;
    }
}
