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
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final ImageView closeIcon;
    public final Button submitButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final EditText commentInput;
    public final View divider;
    public final View divider2;
    public final TextView counterText;
    public final View separator;
    public final View separator2;
    public final ImageView photoIcon;
    public final ImageView photoIcon2;
    public final TextView ratingText;
    public final ImageView shareIcon;
    public final View bottomDivider;
    public final RecyclerView photosList;
    public final LinearLayout buttonsLayout;
    public final ConstraintLayout contentLayout;
    public final View topDivider;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout footerLayout;
    public final ConstraintLayout bodyLayout;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final View dividerThree;
    public final ImageView arrowLeft;
    public final ImageView arrowRight;
    public final TextView valueText;
    public final ImageView checkIcon;
    /**
     * This field is typed AppCompatImageView, not the PhotoView type that firstPhoto and
     * secondPhoto use.
     */
    public final AppCompatImageView photoView;
    public final TextView captionText;
    /**
     * firstPhoto and secondPhoto use the custom PhotoView class. The matching layout views must be
     * PhotoView, or the subclass cast fails when the binding is built.
     */
    public final PhotoView firstPhoto;
    public final PhotoView secondPhoto;
    public final ScrollView scrollView;
    public final View spacerOne;
    public final View spacerTwo;
    public final View spacerThree;
    public final View spacerFour;
    public final View spacerFive;
    public final View spacerSix;
    public final TextView extraText;
    public final AppCompatImageView extraImage;
    public final TextView detailText;
    public final TextView detailText2;
    public final ImageView extraIcon;
    public final View extraDivider;
    public final AppCompatImageView extraImage2;
    public final TextView extraLabel;
    public final View extraDivider2;
    public final AppCompatImageView extraImage3;
    public final TextView extraValue;

    /**
     * All 61 views are positional. Thirteen plain View parameters (dividers, separators, spacers)
     * share a type, and so do many TextView and ImageView ones. Swapping any two of the same type
     * compiles but binds the wrong view. No argument is checked, so a null passed in stays null in
     * its field.
     */
    protected PhotoDetailsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView leftArrow
        , ImageView rightArrow
        , ImageView closeIcon
        , Button submitButton
        , TextView titleText
        , TextView subtitleText
        , TextView priceText
        , EditText commentInput
        , View divider
        , View divider2
        , TextView counterText
        , View separator
        , View separator2
        , ImageView photoIcon
        , ImageView photoIcon2
        , TextView ratingText
        , ImageView shareIcon
        , View bottomDivider
        , RecyclerView photosList
        , LinearLayout buttonsLayout
        , ConstraintLayout contentLayout
        , View topDivider
        , ConstraintLayout headerLayout
        , ConstraintLayout footerLayout
        , ConstraintLayout bodyLayout
        , ImageView iconOne
        , ImageView iconTwo
        , ImageView iconThree
        , ImageView iconFour
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , View dividerThree
        , ImageView arrowLeft
        , ImageView arrowRight
        , TextView valueText
        , ImageView checkIcon
        , AppCompatImageView photoView
        , TextView captionText
        , PhotoView firstPhoto
        , PhotoView secondPhoto
        , ScrollView scrollView
        , View spacerOne
        , View spacerTwo
        , View spacerThree
        , View spacerFour
        , View spacerFive
        , View spacerSix
        , TextView extraText
        , AppCompatImageView extraImage
        , TextView detailText
        , TextView detailText2
        , ImageView extraIcon
        , View extraDivider
        , AppCompatImageView extraImage2
        , TextView extraLabel
        , View extraDivider2
        , AppCompatImageView extraImage3
        , TextView extraValue
        ) {
        // The superclass constructor must run first. Each field is then assigned exactly once and
        // cannot be replaced later.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.closeIcon = closeIcon;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.commentInput = commentInput;
        this.divider = divider;
        this.divider2 = divider2;
        this.counterText = counterText;
        this.separator = separator;
        this.separator2 = separator2;
        this.photoIcon = photoIcon;
        this.photoIcon2 = photoIcon2;
        this.ratingText = ratingText;
        this.shareIcon = shareIcon;
        this.bottomDivider = bottomDivider;
        this.photosList = photosList;
        this.buttonsLayout = buttonsLayout;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.bodyLayout = bodyLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.dividerThree = dividerThree;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.valueText = valueText;
        this.checkIcon = checkIcon;
        this.photoView = photoView;
        this.captionText = captionText;
        this.firstPhoto = firstPhoto;
        this.secondPhoto = secondPhoto;
        this.scrollView = scrollView;
        this.spacerOne = spacerOne;
        this.spacerTwo = spacerTwo;
        this.spacerThree = spacerThree;
        this.spacerFour = spacerFour;
        this.spacerFive = spacerFive;
        this.spacerSix = spacerSix;
        this.extraText = extraText;
        this.extraImage = extraImage;
        this.detailText = detailText;
        this.detailText2 = detailText2;
        this.extraIcon = extraIcon;
        this.extraDivider = extraDivider;
        this.extraImage2 = extraImage2;
        this.extraLabel = extraLabel;
        this.extraDivider2 = extraDivider2;
        this.extraImage3 = extraImage3;
        this.extraValue = extraValue;
    }
}
