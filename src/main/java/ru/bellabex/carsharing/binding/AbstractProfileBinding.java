/*
 * Holds references to every view of the profile screen for data binding. The constructor hands the
 * binding component, root and observer count to ViewDataBinding, then stores each of 58 views in a
 * public final field. ProfileBinding finds the views in the inflated tree and passes them in, and
 * callers then reach them directly, for example to set text or listeners. No logic runs here, so
 * the only rule is that each argument lands in the field with the same name.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.bellabex.carsharing.views.PhotoView;

/**
 * Abstract with a protected constructor, so only a subclass that knows the layout's view ids can
 * build it. The fields hold nothing beyond the view references.
 */
public abstract class AbstractProfileBinding extends ViewDataBinding {

    public final TextView bonuses;
    public final ImageView bonusesArrow;
    public final TextView bonusesLabel;
    public final ConstraintLayout bonusesPanel;
    public final View bottomPanel;
    public final View bottomPanelContent;
    public final ImageButton buttonContactUs;
    public final ImageButton buttonEditProfile;
    public final Button buttonExit;
    public final ImageButton buttonFaq;
    public final ImageButton buttonLegalInformation;
    public final ImageView buttonLicenseEdit;
    public final ImageButton buttonLocalization;
    public final ImageView buttonPassportEdit;
    public final ImageButton buttonPromoCode;
    public final ImageButton buttonScooterInstruction;
    public final TextView carNearbyLabel;
    public final TextView contactUs;
    public final ScrollView content;
    /**
     * The twelve divider fields are plain View references with no behaviour of their own. Their
     * numbers are only names, and the constructor sorts them as text, so divider10 to divider12
     * come right after divider1.
     */
    public final View divider1;
    public final View divider10;
    public final View divider11;
    public final View divider12;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final View divider6;
    public final View divider7;
    public final View divider8;
    public final View divider9;
    public final View fade;
    public final TextView faq;
    public final TextView insuranceLimit;
    public final TextView labelLicense;
    public final TextView labelPassport;
    public final TextView labelPhoto;
    public final TextView legalInfo;
    public final TextView license;
    public final TextView localization;
    public final TextView name;
    public final ConstraintLayout nameCard;
    public final TextView passport;
    public final TextView phone;
    /**
     * The three PhotoView fields share one type, so the compiler cannot catch photoView1 and
     * photoView3 being passed in the wrong order. ProfileBinding keeps them in numeric order.
     */
    public final PhotoView photoView1;
    public final PhotoView photoView2;
    public final PhotoView photoView3;
    public final TextView promoCode;
    public final TextView rateWithInsuranceLabel;
    public final TextView referenceState;
    public final TextView scooterInstruction;
    public final View shadow;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both switches are SwitchCompat. In ProfileBinding switchCarNearby comes from slot 32 and
     * switchInsurance from slot 28, so the argument position, not the slot number, decides which
     * field each view lands in.
     */
    public final SwitchCompat switchCarNearby;
    public final SwitchCompat switchInsurance;
    public final TextView version;
    public final TextView versionLabel;
    public final View viewDivider;

    /**
     * Parameters are sorted by field name in ASCII order, uppercase before lowercase, which is why
     * bonuses precedes bonusesArrow and content follows contactUs. Many arguments repeat a type
     * (View, TextView, ImageButton), so a shift by one still compiles but puts every later view in
     * the wrong field. A new field must therefore be inserted at its sorted place both here and in
     * the subclass's super call. localFieldCount is passed through unchanged; ProfileBinding gives
     * 0, matching an onFieldChange that handles no field.
     */
    protected AbstractProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView bonuses
            , ImageView bonusesArrow
            , TextView bonusesLabel
            , ConstraintLayout bonusesPanel
            , View bottomPanel
            , View bottomPanelContent
            , ImageButton buttonContactUs
            , ImageButton buttonEditProfile
            , Button buttonExit
            , ImageButton buttonFaq
            , ImageButton buttonLegalInformation
            , ImageView buttonLicenseEdit
            , ImageButton buttonLocalization
            , ImageView buttonPassportEdit
            , ImageButton buttonPromoCode
            , ImageButton buttonScooterInstruction
            , TextView carNearbyLabel
            , TextView contactUs
            , ScrollView content
            , View divider1
            , View divider10
            , View divider11
            , View divider12
            , View divider2
            , View divider3
            , View divider4
            , View divider5
            , View divider6
            , View divider7
            , View divider8
            , View divider9
            , View fade
            , TextView faq
            , TextView insuranceLimit
            , TextView labelLicense
            , TextView labelPassport
            , TextView labelPhoto
            , TextView legalInfo
            , TextView license
            , TextView localization
            , TextView name
            , ConstraintLayout nameCard
            , TextView passport
            , TextView phone
            , PhotoView photoView1
            , PhotoView photoView2
            , PhotoView photoView3
            , TextView promoCode
            , TextView rateWithInsuranceLabel
            , TextView referenceState
            , TextView scooterInstruction
            , View shadow
            , SwipeRefreshLayout swipeRefreshLayout
            , SwitchCompat switchCarNearby
            , SwitchCompat switchInsurance
            , TextView version
            , TextView versionLabel
            , View viewDivider) {
        // ViewDataBinding must be constructed before any field is stored, as Java requires. The
        // assignments after it copy each argument into the final field of the same name, and none
        // of them is checked for null.
        super(bindingComponent, root, localFieldCount);
        this.bonuses = bonuses;
        this.bonusesArrow = bonusesArrow;
        this.bonusesLabel = bonusesLabel;
        this.bonusesPanel = bonusesPanel;
        this.bottomPanel = bottomPanel;
        this.bottomPanelContent = bottomPanelContent;
        this.buttonContactUs = buttonContactUs;
        this.buttonEditProfile = buttonEditProfile;
        this.buttonExit = buttonExit;
        this.buttonFaq = buttonFaq;
        this.buttonLegalInformation = buttonLegalInformation;
        this.buttonLicenseEdit = buttonLicenseEdit;
        this.buttonLocalization = buttonLocalization;
        this.buttonPassportEdit = buttonPassportEdit;
        this.buttonPromoCode = buttonPromoCode;
        this.buttonScooterInstruction = buttonScooterInstruction;
        this.carNearbyLabel = carNearbyLabel;
        this.contactUs = contactUs;
        this.content = content;
        this.divider1 = divider1;
        this.divider10 = divider10;
        this.divider11 = divider11;
        this.divider12 = divider12;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.divider9 = divider9;
        this.fade = fade;
        this.faq = faq;
        this.insuranceLimit = insuranceLimit;
        this.labelLicense = labelLicense;
        this.labelPassport = labelPassport;
        this.labelPhoto = labelPhoto;
        this.legalInfo = legalInfo;
        this.license = license;
        this.localization = localization;
        this.name = name;
        this.nameCard = nameCard;
        this.passport = passport;
        this.phone = phone;
        this.photoView1 = photoView1;
        this.photoView2 = photoView2;
        this.photoView3 = photoView3;
        this.promoCode = promoCode;
        this.rateWithInsuranceLabel = rateWithInsuranceLabel;
        this.referenceState = referenceState;
        this.scooterInstruction = scooterInstruction;
        this.shadow = shadow;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.switchCarNearby = switchCarNearby;
        this.switchInsurance = switchInsurance;
        this.version = version;
        this.versionLabel = versionLabel;
        this.viewDivider = viewDivider;
    }
}
