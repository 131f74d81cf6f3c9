/*
 * Base binding for the passport step layout. It extends ViewDataBinding and keeps one public final
 * reference per view, so screens reach the views directly. The references are set once in the
 * constructor and never change. A subclass resolves the views from the inflated root and must pass
 * them to super in the declared parameter order.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.bellabex.carsharing.views.PhotoView;

/**
 * Holds the views of the passport step screen; PassportBinding resolves them and hands them in once.
 */
public abstract class AbstractPassportBinding extends ViewDataBinding {

    public final Button submitButton;
    public final EditText issueDateField;
    public final EditText issuedByField;
    public final EditText numberField;
    public final EditText seriesField;
    /**
     * Five of the six ImageViews are declared here; profileChecked sits further down, after the
     * photos layout, matching the constructor's order.
     */
    public final ImageView driverLicenceImage;
    public final ImageView passportImage;
    public final ImageView payCardImage;
    public final ImageView profileImage;
    public final ImageView stepImage;
    public final LinearLayout layout;
    public final PhotoView photoPassport;
    public final PhotoView photoRegistration;
    public final PhotoView photoSelfie;
    public final ConstraintLayout photos;
    public final ImageView profileChecked;
    public final ScrollView scrollView;
    public final TextView driverLicenceText;
    public final TextView passportText;
    public final TextView payCardText;
    public final TextView labelsText;
    public final TextView profileText;
    public final TextView passportTitle;
    /**
     * view is typed as a plain View, so only View methods are available on it without a cast.
     */
    public final View view;

    /**
     * Several parameters share a type (six ImageViews, six TextViews, four EditTexts, three
     * PhotoViews). Passing two of them in swapped order still compiles but binds the wrong view,
     * so callers must follow this order exactly.
     */
    protected AbstractPassportBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button submitButton
            , EditText issueDateField
            , EditText issuedByField
            , EditText numberField
            , EditText seriesField
            , ImageView driverLicenceImage
            , ImageView passportImage
            , ImageView payCardImage
            , ImageView profileImage
            , ImageView stepImage
            , LinearLayout layout
            , PhotoView photoPassport
            , PhotoView photoRegistration
            , PhotoView photoSelfie
            , ConstraintLayout photos
            , ImageView profileChecked
            , ScrollView scrollView
            , TextView driverLicenceText
            , TextView passportText
            , TextView payCardText
            , TextView labelsText
            , TextView profileText
            , TextView passportTitle
            , View view) {
        // Java requires super to come first. ViewDataBinding receives the component, the root view
        // and localFieldCount, the number of observable fields it tracks.
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.issueDateField = issueDateField;
        this.issuedByField = issuedByField;
        this.numberField = numberField;
        this.seriesField = seriesField;
        this.driverLicenceImage = driverLicenceImage;
        this.passportImage = passportImage;
        this.payCardImage = payCardImage;
        this.profileImage = profileImage;
        this.stepImage = stepImage;
        this.layout = layout;
        this.photoPassport = photoPassport;
        this.photoRegistration = photoRegistration;
        this.photoSelfie = photoSelfie;
        this.photos = photos;
        this.profileChecked = profileChecked;
        this.scrollView = scrollView;
        this.driverLicenceText = driverLicenceText;
        this.passportText = passportText;
        this.payCardText = payCardText;
        this.labelsText = labelsText;
        this.profileText = profileText;
        this.passportTitle = passportTitle;
        this.view = view;
    }
}
