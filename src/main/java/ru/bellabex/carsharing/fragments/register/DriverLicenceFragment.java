/*
 * Collects a driver's licence number, expiry date, driving-experience value and front and back
 * licence photos during registration, then sends them to the server in a fixed chain of requests.
 * Startup fills the fields from stored user data and hides the registration steps that string
 * resources switch off. The next button sends a user edit. Each successful response in onResponse
 * then triggers the next request: removing old images if there are any, then uploading the front
 * photo, then the back photo. uploadCounter counts these steps, and dismissed silences responses
 * once the error dialog has been acknowledged.
 */
package ru.bellabex.carsharing.fragments.register;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import ru.bellabex.carsharing.dialogs.DatePickerHelper;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class DriverLicenceFragment extends BaseFragment implements DatePickerHelper.DateSelectionListener, PhotoView.OnPhotoLoadListener, PhotoView.OnPhotoRemoveListener {
    private Button nextButton;
    private EditText dateEditText;
    private EditText validityEditText;
    private View stepImageView;
    private View payCardImageView;
    private View payCardTextView;
    private View passportImageView;
    private View passportTextView;
    private View driverLicenceTextView;
    private PhotoView frontPhotoView;
    private PhotoView backPhotoView;
    private TextView photoNeedTextView;
    /**
     * Holds 4 for the front photo or 5 for the back photo; it is set in a click handler before
     * capture starts, so later permission and activity results know which slot to fill.
     */
    private int currentPhotoSlot;
    /**
     * Counts completed steps of the upload chain; onResponse treats 3 as front uploaded and 4 as
     * finished.
     */
    private int uploadCounter;
    /**
     * When true, onResponse returns right after the base handling, so late responses cannot
     * restart the chain after the user has acknowledged an error.
     */
    private boolean dismissed;
    /**
     * Expiry date in milliseconds; it is stored and sent as whole seconds.
     */
    private Date expiryDate;
    private View layoutRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 11);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching the scroll area hides the keyboard; returning false lets scrolling still handle
        // the event.
        view.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                v.performClick();
                return false;
            }
        });

        stepImageView = view.findViewById(R.id.imageViewStep);
        payCardImageView = view.findViewById(R.id.imageViewPayCard);
        payCardTextView = view.findViewById(R.id.textViewPayCard);
        passportImageView = view.findViewById(R.id.imageViewPassport);
        passportTextView = view.findViewById(R.id.textViewPassport);
        View driverLicenceImageView = view.findViewById(R.id.imageViewDriverLicence);
        driverLicenceTextView = view.findViewById(R.id.textViewDriverLicence);
        photoNeedTextView = view.findViewById(R.id.textViewPhotoNeed);
        layoutRoot = view.findViewById(R.id.layout);
        setTransitionName(stepImageView, "imageViewStep");
        setTransitionName(passportImageView, "imageViewPassport");
        setTransitionName(passportTextView, "textViewPassport");
        setTransitionName(driverLicenceImageView, "imageViewDriverLicence");
        setTransitionName(driverLicenceTextView, "textViewDriverLicence");
        setTransitionName(payCardImageView, "imageViewPayCard");
        setTransitionName(payCardTextView, "textViewPayCard");
        setTransitionName(layoutRoot, "layout");

        final EditText licenceNumberEditText = view.findViewById(R.id.editTextNumber);
        validityEditText = view.findViewById(R.id.editTextValidity);

        // Order matters: setupNextButton must run before setupPhotoViews and
        // applyRegistrationSettings, because both use nextButton.
        setupDateField(view);
        setupNextButton(view, licenceNumberEditText);
        setupPhotoViews(view);


        // Only fills the number and experience fields; the date field was already filled inside
        // setupDateField.
        licenceNumberEditText.setText(UserAccountHelper.getUserData(getContext(), "drivingLicence"));
        validityEditText.setText(UserAccountHelper.getUserData(getContext(), "drivingExperience"));
        highlightPhotoNeedText();
        applyRegistrationSettings(view);
    }

    private void applyRegistrationSettings(View view){
        // Each flag is a string resource compared to "false", so any other value keeps that step
        // visible.
        if (getContext().getString(R.string.register_show_profile).equals("false")) {
            view.findViewById(R.id.imageViewProfile).setVisibility(View.GONE);
            view.findViewById(R.id.textViewProfile).setVisibility(View.GONE);
            view.findViewById(R.id.profileChecked).setVisibility(View.GONE);
            // Zeroing the top margin closes the gap left by the hidden profile row above the
            // passport label.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) passportTextView.getLayoutParams();
            layoutParams.topMargin = 0;
            passportTextView.setLayoutParams(layoutParams);
        }
        if (getContext().getString(R.string.register_show_passport).equals("false")) {
            passportImageView.setVisibility(View.GONE);
            passportTextView.setVisibility(View.GONE);
            view.findViewById(R.id.passportChecked).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) driverLicenceTextView.getLayoutParams();
            layoutParams.topMargin = 0;
            driverLicenceTextView.setLayoutParams(layoutParams);
        }
        if (getContext().getString(R.string.register_show_pay_card).equals("false")) {
            payCardTextView.setVisibility(View.GONE);
            payCardImageView.setVisibility(View.GONE);
            // With no pay-card step after this one, the button is labelled as the final action.
            nextButton.setText(getString(R.string.done));
        }
    }

    /**
     * Colours parts of the photo hint: the text up to and including the first ':' in dark gray,
     * and the character after each of the first three line breaks in the primary colour.
     */
    private void highlightPhotoNeedText(){
        String photoNeedText = photoNeedTextView.getText().toString();
        SpannableString spannableString = new SpannableString(photoNeedText);
        if(getContext() != null){
            int off = 0;
            // Passes 0, 2 and 3 advance through line breaks, while pass 1 handles the colon
            // prefix. If no '\n' remains, indexOf gives -1, so off becomes 0 and the first
            // character is coloured again.
            for(int i = 0; i < 4; i++){
                // If the text has no ':', indexOf gives -1 and the span runs from 0 to 0,
                // colouring nothing.
                if(i == 1){
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), R.color.darkGray)),
                            0, photoNeedText.indexOf(":") + 1, 0);
                } else {
                    // colour the first character after each line break
                    off = photoNeedText.indexOf("\n", off) + 1;
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                            off, off + 1, 0);
                }
            }
        }
        photoNeedTextView.setText(spannableString);
    }

    private void setupDateField(final View view) {
        dateEditText = view.findViewById(R.id.editTextDate);
        String userDateOfExpiry = UserAccountHelper.getUserData(getContext(), "doeDrivingLicence");
        if (!userDateOfExpiry.isEmpty()) {
            // The stored value is in seconds, for example "1500" becomes 1,500,000 ms. An empty
            // string skips this step, and a non-numeric value would throw NumberFormatException.
            expiryDate = new Date(Long.parseLong(userDateOfExpiry) * 1000);
            showExpiryDate();
        }

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateEditText.setError(null);
                // Opens the picker at the current expiry date with request code 0; onDateSelected
                // receives the chosen date and ignores the code.
                DatePickerHelper.show(getContext(), expiryDate, 0, DriverLicenceFragment.this);
            }
        });
    }

    private void setupPhotoViews(final View view) {
        frontPhotoView = view.findViewById(R.id.photoView1);
        backPhotoView = view.findViewById(R.id.photoView2);

        // The file names "4" and "5" match the slot values used by currentPhotoSlot, refreshPhoto
        // and the capture file name.
        frontPhotoView.setFileName("4");
        frontPhotoView.setPlaceholderDrawable(R.drawable.ic_driver_licence_front);
        backPhotoView.setFileName("5");
        backPhotoView.setPlaceholderDrawable(R.drawable.ic_driver_licence_back);

        frontPhotoView.setOnPhotoRemoveListener(this);
        backPhotoView.setOnPhotoRemoveListener(this);
        frontPhotoView.setOnPhotoLoadListener(this);
        backPhotoView.setOnPhotoLoadListener(this);

        frontPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must be set before launching, since the permission and activity result
                // callbacks read it later.
                currentPhotoSlot = 4;
                launchPhotoCapture();
                MessageUtils.showLongToast(getContext(), getString(R.string.driver_licence_photo_1));
            }
        });

        backPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPhotoSlot = 5;
                MessageUtils.showLongToast(getContext(), getString(R.string.driver_licence_photo_2));
                launchPhotoCapture();
            }
        });

        // Loads any photos already present for both slots so the button state reflects them.
        for (int i = 4; i <= 5; i++) {
            refreshPhoto(i);
        }

        // Enables the button only if both photo views show their remove button, which
        // arePhotosLoaded treats as loaded.
        nextButton.setEnabled(arePhotosLoaded());
    }

    private void setupNextButton(final View view, final EditText licenceNumberEditText) {
        nextButton = view.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from validateNotEmpty marks a field as failing. Every field is
                // checked, even after an earlier failure.
                boolean valid = !FormatUtils.validateNotEmpty(licenceNumberEditText);
                if (FormatUtils.validateNotEmpty(dateEditText)) {
                    valid = false;
                }
                if (FormatUtils.validateNotEmpty(validityEditText)) {
                    valid = false;
                }
                if (valid) {
                    dismissed = false;
                    // Resets the chain so the counts in onResponse start again from the user edit.
                    uploadCounter = 0;
                    String drivingLicence = licenceNumberEditText.getText().toString();
                    // Converts milliseconds to seconds, for example 1,500,000 ms becomes "1500".
                    String doeDrivingLicence = String.valueOf(expiryDate.getTime() / 1000); // UNIX format
                    String drivingExperience = validityEditText.getText().toString();
                    // Starts the progress state for action 2 before sending; the later photo
                    // uploads use actions 3 and 4.
                    requestData(2);
                    sendRabbitRequest(RabbitRequest.userEdit(
                            "user_edit_driver_licence", drivingLicence, doeDrivingLicence, drivingExperience));
                }
            }
        });
    }

    private void showExpiryDate() {
        dateEditText.setText(DateUtils.formatDate("dd MMMM yyyy", expiryDate));
        validityEditText.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only the slot recorded before capture, whatever the request code; any other
        // result code leaves both photos unchanged.
        if (resultCode == Activity.RESULT_OK) {
            refreshPhoto(currentPhotoSlot);
        }
    }

    /**
     * Slot values other than 4 or 5 do nothing.
     */
    private void refreshPhoto(int slot) {
        switch (slot) {
            case 4:
                frontPhotoView.loadPhoto();
                break;
            case 5:
                backPhotoView.loadPhoto();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture resumes only for request code 123 when the first permission was granted, using
        // the slot stored before the request.
        if (requestCode == 123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(getContext() != null)
                capturePhoto(FileUtils.getExternalFile(getContext(), String.valueOf(currentPhotoSlot)));
        }
    }

    /**
     * Uploads one photo as hex with media type 2. The response arrives in onResponse as
     * "image_upload".
     */
    private void submitPhoto(String photoHex, int action) {
        requestData(action);
        sendRabbitRequest(RabbitRequest.imageUpload(1, 2, photoHex, null));
    }

    private void launchPhotoCapture() {
        // Without camera permission, nothing is captured here; capture then depends on
        // onRequestPermissionsResult.
        if (hasCameraPermission() && getContext() != null) {
            capturePhoto(FileUtils.getExternalFile(getContext(), String.valueOf(currentPhotoSlot)));
        }
    }

    @Override
    public void onPhotoRemoved() {
        // Any removal disables the button right away, because at least one photo is now missing.
        nextButton.setEnabled(false);
    }

    private boolean arePhotosLoaded() {
        return frontPhotoView.isRemoveButtonShown() &&
                backPhotoView.isRemoveButtonShown();
    }

    @Override
    public void onDateSelected(Date date, int requestCode) {
        // Called back by the date picker; showing the date also moves focus to the experience
        // field.
        expiryDate = date;
        showExpiryDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_driver_licence;
    }

    @Override
    public void onPhotoLoaded() {
        nextButton.setEnabled(arePhotosLoaded());
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);
        // Runs after the base handling so that the base class still processes every response.
        if(dismissed) return;
        if (success) {
            switch (type) {
                // Step 1: if there are no stored type-2 media IDs ("[]"), the removal step is
                // skipped by adding a second count, giving 2, and the front photo goes up straight
                // away. Otherwise the old images are removed first.
                case "user_edit":
                    uploadCounter++;
                    String fileIds = UserAccountHelper.getMediaIdsByType(getContext(), 2);
                    if(fileIds.equals("[]")){
                        uploadCounter++;
                        submitPhoto(frontPhotoView.getHex(), 3);
                    } else {
                        sendRabbitRequest(RabbitRequest.imageRemove(fileIds));
                    }
                    break;
                // Step 2 after a removal: the counter becomes 2 and the front photo is uploaded.
                case "image_remove":
                    uploadCounter++;
                    submitPhoto(frontPhotoView.getHex(), 3);
                    break;
                // The first upload response brings the counter to 3 and triggers the back photo;
                // the second brings it to 4.
                case "image_upload": {
                    uploadCounter++;
                    if (uploadCounter == 3) {
                        submitPhoto(backPhotoView.getHex(), 4);
                    }
                    break;
                }
            }
            // Checked after every successful response, so the flow finishes only once both uploads
            // have come back, on either path.
            if (uploadCounter == 4) {
                dismissProgress();
                // The extra array from the launching intent is used as given; "edit" as its first
                // item means this screen was opened to edit existing data.
                String[] args = getActivity().getIntent().getStringArrayExtra(Intent.EXTRA_TEXT);
                if(args.length > 0 && args[0].equals("edit")){
                    finishActivity();
                    return;
                }
                // In registration mode, the flow moves to the next step and animates the shared
                // views into its modal.
                RegistrationHelper.proceed(getActivity(), new RegistrationHelper.StepCallback() {
                    @Override
                    public void onStep(int currentStep) {
                        showModal(currentStep, stepImageView, payCardImageView, payCardTextView, layoutRoot);
                    }
                });
            }
        } else {
            // Any failed response resets the chain; pressing next again starts over from the user
            // edit.
            uploadCounter = 0;
            showDialog(1);
        }
    }

    @Override
    public void onOk(int errorCode) {
        super.onOk(errorCode);
        switch (errorCode) {
            // Error code -1 marks the chain as dismissed, so responses still on their way are
            // ignored until next is pressed again.
            case -1:
                dismissed = true;
                uploadCounter = 0;
                break;
        }
    }
}
