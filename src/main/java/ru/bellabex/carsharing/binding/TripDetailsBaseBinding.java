/*
 * Keeps the views of the trip details layout in public final fields, all filled in one constructor
 * call by a subclass that has already located them. The constructor copies each argument into its
 * field and, as it stores carLicensePlate, links that nested binding to this one. There is no
 * other state and no logic beyond these assignments. Amounts are laid out as a label TextView, a
 * value TextView and, for most of them, an ImageView whose name ends in Ruble.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base that holds the views of a trip details layout, plus the binding of an included license
 * plate layout. Fields are public and final: they are fixed at construction and read directly by
 * callers.
 */
public abstract class TripDetailsBaseBinding extends ViewDataBinding {
    /**
     * amountLabel, amountValue and amountValueRuble open the label, value and image grouping that
     * repeats for bonuses, booking overdraft, card number, discount, driving, inspection
     * overdraft, paid and waiting.
     */
    public final TextView amountLabel;
    public final TextView amountValue;
    public final ImageView amountValueRuble;
    public final View backChargeTitleView;
    public final View backDetailsTitleView;
    public final TextView bonusesLabel;
    /**
     * bonusesValue has an image partner, but bonusesMoneyValue, bookingValue and inspectionValue
     * do not, so code that updates an amount must not assume a Ruble field exists for it.
     */
    public final TextView bonusesMoneyLabel;
    public final TextView bonusesMoneyValue;
    public final TextView bonusesValue;
    public final ImageView bonusesValueRuble;
    public final TextView bookingLabel;
    public final TextView bookingOverdraftLabel;
    public final TextView bookingOverdraftValue;
    public final ImageView bookingOverdraftValueRuble;
    public final TextView bookingValue;
    public final ImageView bullets;
    public final Button buttonPay;
    /**
     * This field is a nested binding, not a view. The license plate's own views are reached through it.
     */
    public final ViewCarLicensePlateBinding carLicensePlate;
    public final ImageView carPreview;
    public final TextView cardLastFour;
    public final TextView cardNumberValue;
    public final ImageView cardNumberValueRuble;
    /**
     * chargeBlock, commentBlock, paidBlock and unpaidBlock are ConstraintLayout containers, so
     * each whole section can be shown or hidden through a single field.
     */
    public final ConstraintLayout chargeBlock;
    public final TextView chargeTitle;
    public final ConstraintLayout commentBlock;
    public final TextView commentLabel;
    public final TextView commentText;
    public final TextView detailsTitle;
    public final TextView discountLabel;
    public final TextView discountValue;
    public final ImageView discountValueRuble;
    public final TextView drivingLabel;
    public final TextView drivingValue;
    public final ImageView drivingValueRuble;
    public final TextView fromAddress;
    public final TextView fromTime;
    public final ImageView imageMap;
    public final TextView inspectionLabel;
    public final TextView inspectionOverdraftLabel;
    public final TextView inspectionOverdraftValue;
    public final ImageView inspectionOverdraftValueRuble;
    public final TextView inspectionValue;
    public final TextView mileage;
    public final TextView name;
    public final ConstraintLayout paidBlock;
    public final TextView paidLabel;
    public final TextView paidValue;
    public final ImageView paidValueRuble;
    public final TextView toAddress;
    public final TextView toTime;
    public final Toolbar toolbar;
    public final AppBarLayout toolbarLayout;
    public final ConstraintLayout unpaidBlock;
    public final TextView unpaidLabel;
    public final FrameLayout upperBlock;
    public final View view5;
    public final TextView waitingLabel;
    public final TextView waitingValue;
    public final ImageView waitingValueRuble;

    /**
     * Parameters follow the alphabetical order of the field names, and subclasses pass their views
     * positionally, so a new view must be inserted at the matching position here and in every
     * subclass call. Neighbours mostly share the TextView or ImageView type, so a misplaced
     * argument compiles and quietly binds the wrong view.
     */
    protected TripDetailsBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView amountLabel, TextView amountValue, ImageView amountValueRuble, View backChargeTitleView,
        View backDetailsTitleView, TextView bonusesLabel, TextView bonusesMoneyLabel, TextView bonusesMoneyValue,
        TextView bonusesValue, ImageView bonusesValueRuble, TextView bookingLabel, TextView bookingOverdraftLabel,
        TextView bookingOverdraftValue, ImageView bookingOverdraftValueRuble, TextView bookingValue, ImageView bullets,
        Button buttonPay, ViewCarLicensePlateBinding carLicensePlate, ImageView carPreview,
        TextView cardLastFour, TextView cardNumberValue, ImageView cardNumberValueRuble, ConstraintLayout chargeBlock,
        TextView chargeTitle, ConstraintLayout commentBlock, TextView commentLabel, TextView commentText,
        TextView detailsTitle, TextView discountLabel, TextView discountValue, ImageView discountValueRuble,
        TextView drivingLabel, TextView drivingValue, ImageView drivingValueRuble,
        TextView fromAddress, TextView fromTime, ImageView imageMap, TextView inspectionLabel,
        TextView inspectionOverdraftLabel, TextView inspectionOverdraftValue, ImageView inspectionOverdraftValueRuble,
        TextView inspectionValue, TextView mileage, TextView name, ConstraintLayout paidBlock, TextView paidLabel, TextView paidValue,
        ImageView paidValueRuble, TextView toAddress, TextView toTime, Toolbar toolbar, AppBarLayout toolbarLayout,
        ConstraintLayout unpaidBlock, TextView unpaidLabel, FrameLayout upperBlock, View view5,
        TextView waitingLabel, TextView waitingValue, ImageView waitingValueRuble) {
        // _localFieldCount is passed on unchanged; it tells ViewDataBinding how many observable
        // fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment stores one argument as given; no view is checked for null here, so a
        // missing view only shows up when its field is used.
        this.amountLabel = amountLabel;
        this.amountValue = amountValue;
        this.amountValueRuble = amountValueRuble;
        this.backChargeTitleView = backChargeTitleView;
        this.backDetailsTitleView = backDetailsTitleView;
        this.bonusesLabel = bonusesLabel;
        this.bonusesMoneyLabel = bonusesMoneyLabel;
        this.bonusesMoneyValue = bonusesMoneyValue;
        this.bonusesValue = bonusesValue;
        this.bonusesValueRuble = bonusesValueRuble;
        this.bookingLabel = bookingLabel;
        this.bookingOverdraftLabel = bookingOverdraftLabel;
        this.bookingOverdraftValue = bookingOverdraftValue;
        this.bookingOverdraftValueRuble = bookingOverdraftValueRuble;
        this.bookingValue = bookingValue;
        this.bullets = bullets;
        this.buttonPay = buttonPay;
        this.carLicensePlate = carLicensePlate;
        // Registering the nested binding right after its field is set links it to this binding, so
        // a rebind it requests is routed through this one.
        setContainedBinding(this.carLicensePlate);
        this.carPreview = carPreview;
        this.cardLastFour = cardLastFour;
        this.cardNumberValue = cardNumberValue;
        this.cardNumberValueRuble = cardNumberValueRuble;
        this.chargeBlock = chargeBlock;
        this.chargeTitle = chargeTitle;
        this.commentBlock = commentBlock;
        this.commentLabel = commentLabel;
        this.commentText = commentText;
        this.detailsTitle = detailsTitle;
        this.discountLabel = discountLabel;
        this.discountValue = discountValue;
        this.discountValueRuble = discountValueRuble;
        this.drivingLabel = drivingLabel;
        this.drivingValue = drivingValue;
        this.drivingValueRuble = drivingValueRuble;
        this.fromAddress = fromAddress;
        this.fromTime = fromTime;
        this.imageMap = imageMap;
        this.inspectionLabel = inspectionLabel;
        this.inspectionOverdraftLabel = inspectionOverdraftLabel;
        this.inspectionOverdraftValue = inspectionOverdraftValue;
        this.inspectionOverdraftValueRuble = inspectionOverdraftValueRuble;
        this.inspectionValue = inspectionValue;
        this.mileage = mileage;
        this.name = name;
        this.paidBlock = paidBlock;
        this.paidLabel = paidLabel;
        this.paidValue = paidValue;
        this.paidValueRuble = paidValueRuble;
        this.toAddress = toAddress;
        this.toTime = toTime;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.unpaidBlock = unpaidBlock;
        this.unpaidLabel = unpaidLabel;
        this.upperBlock = upperBlock;
        this.view5 = view5;
        this.waitingLabel = waitingLabel;
        this.waitingValue = waitingValue;
        this.waitingValueRuble = waitingValueRuble;
    }
}
