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
 * Base that holds the views of a trip details layout, plus the binding of an included toolbar
 * layout. Fields are public and final: they are fixed at construction and read directly by
 * callers.
 */
public abstract class TripDetailsBaseBinding extends ViewDataBinding {
    public final TextView appearanceBadLabel;
    public final TextView appearanceGoodLabel;
    public final ImageView addPhotoIcon;
    public final View bottomDivider;
    public final View fadeView;
    public final TextView appearanceNotBadLabel;
    public final TextView cleanlinessLabel;
    public final TextView commentCaption;
    public final TextView commentHint;
    public final ImageView closeIcon;
    public final TextView commentLabel;
    public final TextView interiorGoodLabel;
    public final TextView interiorNotBadLabel;
    public final ImageView commentIcon;
    public final TextView doneLabel;
    public final ImageView commentIcon2;
    public final Button hideStatisticsButton;
    /**
     * This field is a nested binding, not a view. The toolbar's own views are reached through it.
     */
    public final ViewCarLicensePlateBinding includedToolbar;
    public final ImageView interiorBadIcon;
    public final TextView doneSubLabel;
    public final TextView galleryCountLabel;
    public final ImageView photoIconOne;
    public final ConstraintLayout groupCarState;
    public final TextView galleryLabel;
    public final ConstraintLayout groupForHiding;
    public final TextView liquidLabel;
    public final TextView photoCaptionLabel;
    public final TextView photoLabelOne;
    public final TextView photoLabelThree;
    public final TextView photoLabelTwo;
    public final ImageView liquidIcon;
    public final TextView paidWithBonusesLabel;
    public final TextView paidWithBonusesValue;
    public final ImageView paidWithBonusesIcon;
    public final TextView finishRentLabel;
    public final TextView finishRentSubtitle;
    public final ImageView finishRentIcon;
    public final TextView sumLabel;
    public final TextView sumValue;
    public final TextView statisticsLabel;
    public final ImageView sumRubleIcon;
    public final TextView fuelIcon;
    public final TextView fuelLabel;
    public final TextView finishRentTitle;
    public final ConstraintLayout groupLiquid;
    public final TextView tripRubleLabel;
    public final TextView tripLabel;
    public final ImageView tripRubleIcon;
    public final TextView tripValue;
    public final TextView welcomeSubtitle;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    public final ConstraintLayout finishRentLayout;
    public final TextView welcomeTitle;
    public final FrameLayout fadeFrame;
    public final View topDivider;
    public final TextView waitingLabel;
    public final TextView waitingValue;
    public final ImageView waitingIcon;

    /**
     * Parameters map one to one onto the fields in this declared sequence. Subclasses must pass
     * arguments in exactly this order. Many neighbouring parameters share a type, such as runs of
     * TextView and ImageView, so a swap still compiles and quietly wires the wrong view.
     */
    protected TripDetailsBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView appearanceBadLabel, TextView appearanceGoodLabel, ImageView addPhotoIcon, View bottomDivider,
        View fadeView, TextView appearanceNotBadLabel, TextView cleanlinessLabel, TextView commentCaption,
        TextView commentHint, ImageView closeIcon, TextView commentLabel, TextView interiorGoodLabel,
        TextView interiorNotBadLabel, ImageView commentIcon, TextView doneLabel, ImageView commentIcon2,
        Button hideStatisticsButton, ViewCarLicensePlateBinding includedToolbar, ImageView interiorBadIcon,
        TextView doneSubLabel, TextView galleryCountLabel, ImageView photoIconOne, ConstraintLayout groupCarState,
        TextView galleryLabel, ConstraintLayout groupForHiding, TextView liquidLabel, TextView photoCaptionLabel,
        TextView photoLabelOne, TextView photoLabelThree, TextView photoLabelTwo, ImageView liquidIcon,
        TextView paidWithBonusesLabel, TextView paidWithBonusesValue, ImageView paidWithBonusesIcon,
        TextView finishRentLabel, TextView finishRentSubtitle, ImageView finishRentIcon, TextView sumLabel,
        TextView sumValue, TextView statisticsLabel, ImageView sumRubleIcon, TextView fuelIcon, TextView fuelLabel,
        TextView finishRentTitle, ConstraintLayout groupLiquid, TextView tripRubleLabel, TextView tripLabel,
        ImageView tripRubleIcon, TextView tripValue, TextView welcomeSubtitle, Toolbar toolbar, AppBarLayout appBar,
        ConstraintLayout finishRentLayout, TextView welcomeTitle, FrameLayout fadeFrame, View topDivider,
        TextView waitingLabel, TextView waitingValue, ImageView waitingIcon) {
        // _localFieldCount is the number of observable fields the runtime tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.appearanceBadLabel = appearanceBadLabel;
        this.appearanceGoodLabel = appearanceGoodLabel;
        this.addPhotoIcon = addPhotoIcon;
        this.bottomDivider = bottomDivider;
        this.fadeView = fadeView;
        this.appearanceNotBadLabel = appearanceNotBadLabel;
        this.cleanlinessLabel = cleanlinessLabel;
        this.commentCaption = commentCaption;
        this.commentHint = commentHint;
        this.closeIcon = closeIcon;
        this.commentLabel = commentLabel;
        this.interiorGoodLabel = interiorGoodLabel;
        this.interiorNotBadLabel = interiorNotBadLabel;
        this.commentIcon = commentIcon;
        this.doneLabel = doneLabel;
        this.commentIcon2 = commentIcon2;
        this.hideStatisticsButton = hideStatisticsButton;
        this.includedToolbar = includedToolbar;
        // Registers the included binding as contained by this one, so its rebinds are driven by
        // this binding's pass instead of being scheduled on their own. It reads the field, so it
        // must stay after the assignment above.
        setContainedBinding(this.includedToolbar);
        this.interiorBadIcon = interiorBadIcon;
        this.doneSubLabel = doneSubLabel;
        this.galleryCountLabel = galleryCountLabel;
        this.photoIconOne = photoIconOne;
        this.groupCarState = groupCarState;
        this.galleryLabel = galleryLabel;
        this.groupForHiding = groupForHiding;
        this.liquidLabel = liquidLabel;
        this.photoCaptionLabel = photoCaptionLabel;
        this.photoLabelOne = photoLabelOne;
        this.photoLabelThree = photoLabelThree;
        this.photoLabelTwo = photoLabelTwo;
        this.liquidIcon = liquidIcon;
        this.paidWithBonusesLabel = paidWithBonusesLabel;
        this.paidWithBonusesValue = paidWithBonusesValue;
        this.paidWithBonusesIcon = paidWithBonusesIcon;
        this.finishRentLabel = finishRentLabel;
        this.finishRentSubtitle = finishRentSubtitle;
        this.finishRentIcon = finishRentIcon;
        this.sumLabel = sumLabel;
        this.sumValue = sumValue;
        this.statisticsLabel = statisticsLabel;
        this.sumRubleIcon = sumRubleIcon;
        this.fuelIcon = fuelIcon;
        this.fuelLabel = fuelLabel;
        this.finishRentTitle = finishRentTitle;
        this.groupLiquid = groupLiquid;
        this.tripRubleLabel = tripRubleLabel;
        this.tripLabel = tripLabel;
        this.tripRubleIcon = tripRubleIcon;
        this.tripValue = tripValue;
        this.welcomeSubtitle = welcomeSubtitle;
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.finishRentLayout = finishRentLayout;
        this.welcomeTitle = welcomeTitle;
        this.fadeFrame = fadeFrame;
        this.topDivider = topDivider;
        this.waitingLabel = waitingLabel;
        this.waitingValue = waitingValue;
        this.waitingIcon = waitingIcon;
    }
}
