/*
 * Holds public final references to the views of one layout. All of them are set once by a
 * protected constructor, which a subclass calls with the views it has found in the inflated tree.
 * The constructor first passes the binding component, root and local field count to
 * ViewDataBinding, then stores each view argument in the field of the same name. Nothing in this
 * class reads or changes the fields after construction, so each keeps the reference it was given.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.bellabex.carsharing.views.PhotoView;

/**
 * The class is abstract and has no inflate helper of its own, so an instance exists only through a
 * concrete subclass that calls the protected constructor.
 */
public abstract class PhotoDetailsBinding extends ViewDataBinding {
    /**
     * The fields are public and final: callers may use the views directly but cannot replace them,
     * and a field is null exactly when null was passed for it.
     */
    public final AppBarLayout appbarFinishRent;
    public final ImageView appearanceBad;
    public final ImageView appearanceGood;
    public final ImageView appearanceNotBad;
    /**
     * buttonDone is typed Button, but nothing here attaches a click listener to it; that has to be
     * done by code that holds the binding.
     */
    public final Button buttonDone;
    public final TextView cleanlinessAppearance;
    public final TextView cleanlinessInterior;
    public final TextView cleanlinessLabel;
    /**
     * commentField is the only editable view held here. Its text is not bound to any variable, so
     * reading what was typed means calling getText() on the field.
     */
    public final EditText commentField;
    public final View dividerFive;
    public final View dividerFourth;
    public final TextView drivingCanceledLabel;
    public final View fade;
    public final View fadeBottom;
    public final ImageView fuelCircle;
    public final ImageView fuelImage;
    public final TextView fuelLabel;
    public final ImageView fuelShadow;
    public final View fullWidthDivider;
    /**
     * gallery shows nothing until an adapter and a layout manager are attached to it, and this
     * class sets neither.
     */
    public final RecyclerView gallery;
    /**
     * groupCarState is typed LinearLayout while the other group fields are ConstraintLayout. If
     * the container type changes in the layout, it must change here and in the subclass cast too.
     */
    public final LinearLayout groupCarState;
    public final ConstraintLayout groupComment;
    public final View groupDivider;
    public final ConstraintLayout groupForHiding;
    public final ConstraintLayout groupFuel;
    public final ConstraintLayout groupLiquid;
    public final ImageView hideStatisticsButton;
    public final ImageView interiorBad;
    public final ImageView interiorGood;
    public final ImageView interiorNotBad;
    public final TextView labelPaidWithBonuses;
    public final TextView labelSum;
    public final TextView labelTrip;
    public final TextView labelWaiting;
    public final View lastDivider;
    public final ImageView liquidCircle;
    public final ImageView liquidImage;
    public final TextView liquidLabel;
    public final ImageView liquidShadow;
    /**
     * The four ruble fields are typed AppCompatImageView rather than ImageView, so each matching
     * layout view must be an AppCompatImageView or a subclass of it.
     */
    public final AppCompatImageView paidWithBonusesRuble;
    public final TextView paidWithBonusesValue;
    /**
     * photoView1 and photoView2 use the custom PhotoView class. The matching layout views must be
     * PhotoView, or the subclass cast fails when the binding is built.
     */
    public final PhotoView photoView1;
    public final PhotoView photoView2;
    /**
     * A ScrollView holds at most one direct child, so the content it scrolls must sit inside a
     * single container.
     */
    public final ScrollView scrollView;
    public final View shadowAppearanceBad;
    public final View shadowAppearanceGood;
    public final View shadowAppearanceNotBad;
    public final View shadowInteriorBad;
    public final View shadowInteriorGood;
    public final View shadowInteriorNotBad;
    public final TextView statisticsLabel;
    public final AppCompatImageView sumRuble;
    public final TextView sumValue;
    public final TextView textViewStepDescription;
    public final ImageView tripDetailsAddPhoto;
    public final View tripDivider;
    public final AppCompatImageView tripRuble;
    public final TextView tripValue;
    public final View waitingDivider;
    public final AppCompatImageView waitingRuble;
    public final TextView waitingValue;

    /**
     * All 61 views are positional. Fifteen plain View parameters (dividers, fades, shadows) share
     * a type, and so do many TextView and ImageView ones. Swapping any two of the same type
     * compiles but binds the wrong view. No argument is checked, so a null passed in stays null in
     * its field.
     */
    protected PhotoDetailsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appbarFinishRent
        , ImageView appearanceBad
        , ImageView appearanceGood
        , ImageView appearanceNotBad
        , Button buttonDone
        , TextView cleanlinessAppearance
        , TextView cleanlinessInterior
        , TextView cleanlinessLabel
        , EditText commentField
        , View dividerFive
        , View dividerFourth
        , TextView drivingCanceledLabel
        , View fade
        , View fadeBottom
        , ImageView fuelCircle
        , ImageView fuelImage
        , TextView fuelLabel
        , ImageView fuelShadow
        , View fullWidthDivider
        , RecyclerView gallery
        , LinearLayout groupCarState
        , ConstraintLayout groupComment
        , View groupDivider
        , ConstraintLayout groupForHiding
        , ConstraintLayout groupFuel
        , ConstraintLayout groupLiquid
        , ImageView hideStatisticsButton
        , ImageView interiorBad
        , ImageView interiorGood
        , ImageView interiorNotBad
        , TextView labelPaidWithBonuses
        , TextView labelSum
        , TextView labelTrip
        , TextView labelWaiting
        , View lastDivider
        , ImageView liquidCircle
        , ImageView liquidImage
        , TextView liquidLabel
        , ImageView liquidShadow
        , AppCompatImageView paidWithBonusesRuble
        , TextView paidWithBonusesValue
        , PhotoView photoView1
        , PhotoView photoView2
        , ScrollView scrollView
        , View shadowAppearanceBad
        , View shadowAppearanceGood
        , View shadowAppearanceNotBad
        , View shadowInteriorBad
        , View shadowInteriorGood
        , View shadowInteriorNotBad
        , TextView statisticsLabel
        , AppCompatImageView sumRuble
        , TextView sumValue
        , TextView textViewStepDescription
        , ImageView tripDetailsAddPhoto
        , View tripDivider
        , AppCompatImageView tripRuble
        , TextView tripValue
        , View waitingDivider
        , AppCompatImageView waitingRuble
        , TextView waitingValue
        ) {
        // super() runs before any field assignment, as Java requires. It passes localFieldCount to
        // ViewDataBinding, which uses it as the number of observable fields this binding can
        // track.
        super(bindingComponent, root, localFieldCount);
        // Each assignment stores the reference passed in, not a copy, so changes made through a
        // field affect the view on screen.
        this.appbarFinishRent = appbarFinishRent;
        this.appearanceBad = appearanceBad;
        this.appearanceGood = appearanceGood;
        this.appearanceNotBad = appearanceNotBad;
        this.buttonDone = buttonDone;
        this.cleanlinessAppearance = cleanlinessAppearance;
        this.cleanlinessInterior = cleanlinessInterior;
        this.cleanlinessLabel = cleanlinessLabel;
        this.commentField = commentField;
        this.dividerFive = dividerFive;
        this.dividerFourth = dividerFourth;
        this.drivingCanceledLabel = drivingCanceledLabel;
        this.fade = fade;
        this.fadeBottom = fadeBottom;
        this.fuelCircle = fuelCircle;
        this.fuelImage = fuelImage;
        this.fuelLabel = fuelLabel;
        this.fuelShadow = fuelShadow;
        this.fullWidthDivider = fullWidthDivider;
        this.gallery = gallery;
        this.groupCarState = groupCarState;
        this.groupComment = groupComment;
        this.groupDivider = groupDivider;
        this.groupForHiding = groupForHiding;
        this.groupFuel = groupFuel;
        this.groupLiquid = groupLiquid;
        this.hideStatisticsButton = hideStatisticsButton;
        this.interiorBad = interiorBad;
        this.interiorGood = interiorGood;
        this.interiorNotBad = interiorNotBad;
        this.labelPaidWithBonuses = labelPaidWithBonuses;
        this.labelSum = labelSum;
        this.labelTrip = labelTrip;
        this.labelWaiting = labelWaiting;
        this.lastDivider = lastDivider;
        this.liquidCircle = liquidCircle;
        this.liquidImage = liquidImage;
        this.liquidLabel = liquidLabel;
        this.liquidShadow = liquidShadow;
        this.paidWithBonusesRuble = paidWithBonusesRuble;
        this.paidWithBonusesValue = paidWithBonusesValue;
        // photoView1 and photoView2 are separate arguments of the same type. Passing one view for
        // both leaves both fields pointing at the same view.
        this.photoView1 = photoView1;
        this.photoView2 = photoView2;
        this.scrollView = scrollView;
        this.shadowAppearanceBad = shadowAppearanceBad;
        this.shadowAppearanceGood = shadowAppearanceGood;
        this.shadowAppearanceNotBad = shadowAppearanceNotBad;
        this.shadowInteriorBad = shadowInteriorBad;
        this.shadowInteriorGood = shadowInteriorGood;
        this.shadowInteriorNotBad = shadowInteriorNotBad;
        this.statisticsLabel = statisticsLabel;
        this.sumRuble = sumRuble;
        this.sumValue = sumValue;
        this.textViewStepDescription = textViewStepDescription;
        this.tripDetailsAddPhoto = tripDetailsAddPhoto;
        this.tripDivider = tripDivider;
        this.tripRuble = tripRuble;
        this.tripValue = tripValue;
        this.waitingDivider = waitingDivider;
        this.waitingRuble = waitingRuble;
        // The assignments follow the alphabetical order of the parameters. That order has no
        // effect on the result, because no assignment reads another field.
        this.waitingValue = waitingValue;
    }
}
