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
 * Holds 61 view references as public final fields. This class defines no static inflate helpers,
 * so instances exist only through a subclass constructor that supplies every view.
 */
public abstract class PhotoDetailsBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ImageView cleanSadButton;
    public final ImageView cleanHappyButton;
    public final ImageView cleanNeutralButton;
    public final Button finishButton;
    public final TextView titleText;
    public final TextView conditionLabel;
    public final TextView cleanlinessLabel;
    public final EditText commentInput;
    public final View divider;
    public final View divider2;
    public final TextView captionText;
    public final View separator;
    public final View separator2;
    public final ImageView fuelCircle;
    public final ImageView fuelIcon;
    public final TextView fuelLabel;
    public final ImageView fuelMark;
    public final View bottomDivider;
    public final RecyclerView photoList;
    public final LinearLayout buttonsLayout;
    public final ConstraintLayout contentLayout;
    public final View topDivider;
    public final ConstraintLayout detailsLayout;
    public final ConstraintLayout fuelToggle;
    public final ConstraintLayout liquidToggle;
    public final ImageView expandButton;
    public final ImageView conditionSadButton;
    public final ImageView conditionHappyButton;
    public final ImageView conditionNeutralButton;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView secondPriceTitle;
    public final View dividerThree;
    public final ImageView liquidCircle;
    public final ImageView liquidIcon;
    public final TextView liquidLabel;
    public final ImageView liquidMark;
    /**
     * This field is typed AppCompatImageView, not the PhotoView type that firstScooterPhoto and
     * secondScooterPhoto use.
     */
    public final AppCompatImageView photoView;
    public final TextView tripTitleText;
    /**
     * firstScooterPhoto and secondScooterPhoto use the custom PhotoView class. The matching layout views must be
     * PhotoView, or the subclass cast fails when the binding is built.
     */
    public final PhotoView firstScooterPhoto;
    public final PhotoView secondScooterPhoto;
    public final ScrollView scrollView;
    public final View cleanSadMark;
    public final View cleanHappyMark;
    public final View cleanNeutralMark;
    public final View conditionSadMark;
    public final View conditionHappyMark;
    public final View conditionNeutralMark;
    public final TextView extraText;
    public final AppCompatImageView extraImage;
    public final TextView summaryText;
    public final TextView scooterPhotosLabel;
    public final ImageView addPhotoButton;
    public final View extraDivider;
    public final AppCompatImageView extraImage2;
    public final TextView firstPriceText;
    public final View secondPriceRow;
    public final AppCompatImageView secondPriceIcon;
    public final TextView secondPriceText;

    /**
     * All 61 views are positional. Thirteen plain View parameters (dividers, separators, spacers)
     * share a type, and so do many TextView and ImageView ones. Swapping any two of the same type
     * compiles but binds the wrong view. No argument is checked, so a null passed in stays null in
     * its field.
     */
    protected PhotoDetailsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView cleanSadButton
        , ImageView cleanHappyButton
        , ImageView cleanNeutralButton
        , Button finishButton
        , TextView titleText
        , TextView conditionLabel
        , TextView cleanlinessLabel
        , EditText commentInput
        , View divider
        , View divider2
        , TextView captionText
        , View separator
        , View separator2
        , ImageView fuelCircle
        , ImageView fuelIcon
        , TextView fuelLabel
        , ImageView fuelMark
        , View bottomDivider
        , RecyclerView photoList
        , LinearLayout buttonsLayout
        , ConstraintLayout contentLayout
        , View topDivider
        , ConstraintLayout detailsLayout
        , ConstraintLayout fuelToggle
        , ConstraintLayout liquidToggle
        , ImageView expandButton
        , ImageView conditionSadButton
        , ImageView conditionHappyButton
        , ImageView conditionNeutralButton
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView secondPriceTitle
        , View dividerThree
        , ImageView liquidCircle
        , ImageView liquidIcon
        , TextView liquidLabel
        , ImageView liquidMark
        , AppCompatImageView photoView
        , TextView tripTitleText
        , PhotoView firstScooterPhoto
        , PhotoView secondScooterPhoto
        , ScrollView scrollView
        , View cleanSadMark
        , View cleanHappyMark
        , View cleanNeutralMark
        , View conditionSadMark
        , View conditionHappyMark
        , View conditionNeutralMark
        , TextView extraText
        , AppCompatImageView extraImage
        , TextView summaryText
        , TextView scooterPhotosLabel
        , ImageView addPhotoButton
        , View extraDivider
        , AppCompatImageView extraImage2
        , TextView firstPriceText
        , View secondPriceRow
        , AppCompatImageView secondPriceIcon
        , TextView secondPriceText
        ) {
        // The superclass constructor must run first. Each field is then assigned exactly once and
        // cannot be replaced later.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.cleanSadButton = cleanSadButton;
        this.cleanHappyButton = cleanHappyButton;
        this.cleanNeutralButton = cleanNeutralButton;
        this.finishButton = finishButton;
        this.titleText = titleText;
        this.conditionLabel = conditionLabel;
        this.cleanlinessLabel = cleanlinessLabel;
        this.commentInput = commentInput;
        this.divider = divider;
        this.divider2 = divider2;
        this.captionText = captionText;
        this.separator = separator;
        this.separator2 = separator2;
        this.fuelCircle = fuelCircle;
        this.fuelIcon = fuelIcon;
        this.fuelLabel = fuelLabel;
        this.fuelMark = fuelMark;
        this.bottomDivider = bottomDivider;
        this.photoList = photoList;
        this.buttonsLayout = buttonsLayout;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.detailsLayout = detailsLayout;
        this.fuelToggle = fuelToggle;
        this.liquidToggle = liquidToggle;
        this.expandButton = expandButton;
        this.conditionSadButton = conditionSadButton;
        this.conditionHappyButton = conditionHappyButton;
        this.conditionNeutralButton = conditionNeutralButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.secondPriceTitle = secondPriceTitle;
        this.dividerThree = dividerThree;
        this.liquidCircle = liquidCircle;
        this.liquidIcon = liquidIcon;
        this.liquidLabel = liquidLabel;
        this.liquidMark = liquidMark;
        this.photoView = photoView;
        this.tripTitleText = tripTitleText;
        this.firstScooterPhoto = firstScooterPhoto;
        this.secondScooterPhoto = secondScooterPhoto;
        this.scrollView = scrollView;
        this.cleanSadMark = cleanSadMark;
        this.cleanHappyMark = cleanHappyMark;
        this.cleanNeutralMark = cleanNeutralMark;
        this.conditionSadMark = conditionSadMark;
        this.conditionHappyMark = conditionHappyMark;
        this.conditionNeutralMark = conditionNeutralMark;
        this.extraText = extraText;
        this.extraImage = extraImage;
        this.summaryText = summaryText;
        this.scooterPhotosLabel = scooterPhotosLabel;
        this.addPhotoButton = addPhotoButton;
        this.extraDivider = extraDivider;
        this.extraImage2 = extraImage2;
        this.firstPriceText = firstPriceText;
        this.secondPriceRow = secondPriceRow;
        this.secondPriceIcon = secondPriceIcon;
        this.secondPriceText = secondPriceText;
    }
}
