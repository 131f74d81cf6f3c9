/*
 * Runs the passport step of registration: it restores saved passport fields, lets the user pick an
 * issue date and take three photos, and then sends everything to the server as a chain of
 * requests. The submit button stays disabled until every photo slot holds a picture. On submit,
 * one edit request is sent, and each reply in onResponse triggers the next request: an optional
 * removal of old media, then three photo uploads in a fixed order. uploadedCount tracks progress
 * across the replies; when it reaches 5 the step ends. The chain stops on any failed reply or when
 * a dialog is closed with code -1.
 */
package ru.bellabex.carsharing.fragments.register;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

import ru.bellabex.carsharing.binding.AbstractPassportBinding;
import ru.bellabex.carsharing.dialogs.DatePickerHelper;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

/**
 * Registers itself as the date picker listener and as the load and remove listener of all three
 * PhotoViews, so every photo change and date pick comes back to this class.
 */
public class RegisterPassportFragment extends BaseFragment implements DatePickerHelper.DateSelectionListener,
        PhotoView.OnPhotoLoadListener, PhotoView.OnPhotoRemoveListener{

    private AbstractPassportBinding binding;
    /**
     * Counts finished stages of the submit chain: 1 after the edit reply, 2 after old media is
     * handled, and 3, 4 and 5 after each photo upload. onResponse uses the exact values 3, 4 and 5
     * to choose the next upload or to finish, so each branch must add exactly one per stage.
     */
    private int uploadedCount;
    /**
     * Holds 1, 2 or 3 from the tapped photo slot until the camera result or a permission grant
     * arrives, so those callbacks refresh and name the right file.
     */
    private int selectedPhotoSlot;
    /**
     * When true, onResponse ignores replies until the next submit clears it.
     */
    private boolean uploadCancelled;
    /**
     * Stays null until a stored value is loaded or the picker returns a date; it is sent to the
     * server as whole seconds.
     */
    private Date issueDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_passport;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                v.performClick();
                return false;
            }
        });

        setTransitionName(binding.stepImage, "imageViewStep");
        setTransitionName(binding.passportImage, "imageViewPassport");
        setTransitionName(binding.passportText, "textViewPassport");
        setTransitionName(binding.driverLicenceImage, "imageViewDriverLicence");
        setTransitionName(binding.driverLicenceText, "textViewDriverLicence");
        setTransitionName(binding.payCardImage, "imageViewPayCard");
        setTransitionName(binding.payCardText, "textViewPayCard");
        setTransitionName(binding.layout, "layout");

        // below we set up auto move between EditTexts
        binding.seriesField.setText(UserAccountHelper.getUserData(getContext(), "passportSeries"));
        // The saved series is set before this watcher is attached, so restoring a 4-character
        // series does not move focus at startup.
        binding.seriesField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, so typing the fourth character of "1234" moves focus to
                // the number field; editing back to 4 characters moves it again.
                if (s.length()==4) { binding.numberField.requestFocus(); }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        binding.numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()==6) { binding.issuedByField.requestFocus(); }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The saved number is set after its watcher is attached, so a stored 6-digit number moves
        // focus to the issued-by field as soon as the view is built.
        binding.numberField.setText(UserAccountHelper.getUserData(getContext(), "passportNumber"));
        binding.issuedByField.setText(UserAccountHelper.getUserData(getContext(), "passportIssuedOrganization"));
        setupIssueDatePicker();

        highlightFieldLabels();
        setupSubmitButton();
        setupPhotoSlots();
        hideUnneededSections();
    }

    private void hideUnneededSections() {
        int disabledCount = 0;

        // Smart vehicles, or having no basic vehicles, drop the passport fields and the driver
        // licence section, which counts as 1 of the 2 steps that can follow.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())
                || VehicleRegistry.getInstance().hasNoBasicVehicles()) {
            hideDriverLicenceSection();
            binding.seriesField.setVisibility(View.GONE);
            binding.numberField.setVisibility(View.GONE);
            binding.issuedByField.setVisibility(View.GONE);
            binding.issueDateField.setVisibility(View.GONE);
            disabledCount = 1;
        }

        // A section is hidden only when the resource is exactly "false"; any other value keeps it.
        if (getString(R.string.register_show_profile).equals("false")) {
            hidePassportSection();
        }

        if (getString(R.string.register_show_driver_licence).equals("false")) {
            hideDriverLicenceSection();
            disabledCount++;
        }

        if (getString(R.string.register_show_pay_card).equals("false")) {
            hidePayCardSection();
            disabledCount++;
        }

        // For example, a smart vehicle (1) with the pay card section switched off (+1) gives 2,
        // and the button is relabelled as the final step.
        if (disabledCount == 2) {
            binding.submitButton.setText(R.string.done);
        }
    }

    private void hidePassportSection() {
        binding.passportTitle.setText(R.string.passport);

        ConstraintSet constraintSet = new ConstraintSet();
        // The first child of the scroll view must be a ConstraintLayout, because the cast and
        // applyTo act on it.
        constraintSet.clone((ConstraintLayout) binding.scrollView.getChildAt(0));
        // stepImage is centred vertically on passportTitle.
        constraintSet.connect(binding.stepImage.getId(), ConstraintSet.TOP, binding.passportTitle.getId(), ConstraintSet.TOP);
        constraintSet.connect(binding.stepImage.getId(), ConstraintSet.BOTTOM, binding.passportTitle.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo((ConstraintLayout) binding.scrollView.getChildAt(0));

        // The remaining passport views are removed from layout entirely, so they take no space.
        binding.profileChecked.setVisibility(View.GONE);
        binding.passportText.setVisibility(View.GONE);
        binding.passportImage.setVisibility(View.GONE);
    }

    private void hideDriverLicenceSection() {
        binding.driverLicenceText.setVisibility(View.GONE);
        binding.driverLicenceImage.setVisibility(View.GONE);
    }

    private void hidePayCardSection() {
        binding.payCardText.setVisibility(View.GONE);
        binding.payCardImage.setVisibility(View.GONE);
    }

    private void setupSubmitButton() {
        binding.submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Smart vehicles skip validation and the passport request, as does the case
                // hideUnneededSections hid the fields for (no basic vehicles). The reply handler is
                // called directly as if "user_edit" succeeded, which starts the photo chain from 0.
                if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())
                        || VehicleRegistry.getInstance().hasNoBasicVehicles()) {
                    uploadCancelled = false;
                    uploadedCount = 0;
                    onResponse("user_edit", true, 0, null);
                    return;
                }

                // Every check below runs, with no early exit, so all invalid fields show their
                // errors at once instead of one per tap.
                boolean correct = true;
                String series = "";
                String number = "";
                if (!VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
                    // A true result from validateNotEmpty marks the field as failing, so correct
                    // is inverted here and cleared by the later checks.
                    correct = !FormatUtils.validateNotEmpty(binding.seriesField);

                    if (FormatUtils.validateNotEmpty(binding.numberField))
                        correct = false;

                    if (FormatUtils.validateNotEmpty(binding.issuedByField))
                        correct = false;

                    if (FormatUtils.validateNotEmpty(binding.issueDateField))
                        correct = false;

                    series = binding.seriesField.getText().toString();
                    number = binding.numberField.getText().toString();

                    // The length limits match the focus jumps above: a series of "123" or a number
                    // of "12345" gets the fill-field error even though it is not empty.
                    if (series.length() < 4) {
                        binding.seriesField.setError(getString(R.string.fill_field));
                        correct = false;
                    }

                    if (number.length() < 6) {
                        binding.numberField.setError(getString(R.string.fill_field));
                        correct = false;
                    }
                }

                if (correct) {

                    // Resets progress so the reply chain in onResponse counts from 0.
                    uploadCancelled = false;
                    uploadedCount = 0;

                    String issuedBy = "";
                    String issueDate = "";
                    if (!VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
                        issuedBy = binding.issuedByField.getText().toString().trim();
                        // Converts milliseconds to seconds with integer division, so a date of
                        // 1500000000999 ms is sent as "1500000000"; setupIssueDatePicker reverses
                        // this when it reads the stored value.
                        issueDate = String.valueOf(RegisterPassportFragment.this.issueDate.getTime() / 1000);
                    }

                    // requestData runs before the request is sent, so the wait state is in place
                    // before any reply can arrive.
                    requestData(2);
                    sendRabbitRequest(RabbitRequest.userEdit(
                            "user_edit_passport", series, number, issuedBy, issueDate));
                }
            }
        });
    }

    private void setupPhotoSlots() {
        // The file names "1" to "3" match the names requestPhotoCapture passes to
        // FileUtils.getExternalFile, so a captured photo lands in the file this slot loads.
        binding.photoPassport.setFileName("1");
        binding.photoPassport.setPlaceholderDrawable(R.drawable.ic_passport);
        binding.photoRegistration.setFileName("2");
        binding.photoRegistration.setPlaceholderDrawable(R.drawable.ic_passport_registration);
        binding.photoSelfie.setFileName("3");
        binding.photoSelfie.setPlaceholderDrawable(R.drawable.ic_passport_selfie);

        binding.photoPassport.setOnPhotoRemoveListener(this);
        binding.photoRegistration.setOnPhotoRemoveListener(this);
        binding.photoSelfie.setOnPhotoRemoveListener(this);

        binding.photoPassport.setOnPhotoLoadListener(this);
        binding.photoRegistration.setOnPhotoLoadListener(this);
        binding.photoSelfie.setOnPhotoLoadListener(this);

        binding.photoPassport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slot is stored before capture starts, because the result arrives later in
                // onActivityResult, which only knows selectedPhotoSlot.
                selectedPhotoSlot = 1;

                requestPhotoCapture();

                MessageUtils.showLongToast(getContext(), getString(R.string.passport_photo_1));
            }
        });
        binding.photoRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPhotoSlot = 2;

                MessageUtils.showLongToast(getContext(), getString(R.string.passport_photo_2));

                requestPhotoCapture();
            }
        });
        binding.photoSelfie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPhotoSlot = 3;

                MessageUtils.showLongToast(getContext(), getString(R.string.passport_photo_3));

                requestPhotoCapture();
            }
        });

        // Loads any photo files already on disk from an earlier session into slots 1 to 3, before
        // the button state is computed from them.
        for (int i = 1; i <= 3; i++) {
            refreshPhotoSlot(i);
        }

        // Submit starts enabled only if all three slots already show photos; onPhotoLoaded and
        // onPhotoRemoved keep it in step afterwards.
        binding.submitButton.setEnabled(allPhotosLoaded());
    }

    private void setupIssueDatePicker() {
        String dateSeconds = UserAccountHelper.getUserData(getContext(), "passportIssuedDate");
        if (!dateSeconds.isEmpty()) {
            // The stored value is in seconds and is scaled to milliseconds, so "1500000000"
            // becomes 1500000000000; a non-numeric value makes parseLong throw.
            issueDate = new Date(Long.parseLong(dateSeconds)*1000);
            showIssueDate();
        }
        binding.issueDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The error from a failed submit is cleared before the picker opens.
                binding.issueDateField.setError(null);
                // The current issueDate, which may be null, is passed as the picker's starting
                // date; request code 0 is not used by onDateSelected.
                DatePickerHelper.show(getContext(), issueDate, 0, RegisterPassportFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any successful result reloads the slot last tapped.
        if (resultCode == Activity.RESULT_OK) {
            refreshPhotoSlot(selectedPhotoSlot);
        }
    }

    /**
     * Values other than 1 to 3 fall through the switch and do nothing.
     */
    private void refreshPhotoSlot(int photoIndex) {
        switch (photoIndex) {
            case 1:
                binding.photoPassport.loadPhoto();
                break;
            case 2:
                binding.photoRegistration.loadPhoto();
                break;
            case 3:
                binding.photoSelfie.loadPhoto();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When camera permission for request 123 is granted, capture is retried for the slot
        // stored before the prompt, so the user does not need to tap again.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                requestPhotoCapture();
            }
        }
    }

    private void highlightFieldLabels() {
        String labelsText = binding.labelsText.getText().toString();
        SpannableString coloredText = new SpannableString(labelsText);
        if (getContext() != null) {
            int start = 0;
            // Runs four passes. Pass 1 colours the text from the start through the first colon
            // dark grey. Passes 0, 2 and 3 each find the next line break after start and colour
            // only the single character after it, so the first letters of the second, third and
            // fourth lines get the primary colour.
            for (int i = 0; i < 4; i++) {
                if (i == 1) {
                    // If the text has no colon, indexOf gives -1 and the span ends at 0, so
                    // nothing is coloured.
                    coloredText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.darkGray)), 0, labelsText.indexOf(":") + 1, 0);
                } else {
                    // start moves past each found line break, so the next search begins on the
                    // following line; if no break is left, indexOf gives -1 and start resets to 0.
                    start = labelsText.indexOf("\n", start) + 1;
                    coloredText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), start, start + 1, 0);
                }
            }
        }
        binding.labelsText.setText(coloredText);
    }

    private void requestPhotoCapture() {
        // Without camera permission nothing is captured here; onRequestPermissionsResult retries
        // after a grant for request 123.
        if (!hasCameraPermission()) return;

        if (getContext() != null) {
            capturePhoto(FileUtils.getExternalFile(getContext(), String.valueOf(selectedPhotoSlot)));
        }
    }

    @Override
    public void onPhotoRemoved() {
        // Any removal disables submit at once, since at least one slot is now empty.
        binding.submitButton.setEnabled(false);
    }

    private boolean allPhotosLoaded() {
        // A slot counts as loaded when its PhotoView shows the remove button.
        return binding.photoPassport.isRemoveButtonShown()
                && binding.photoRegistration.isRemoveButtonShown()
                && binding.photoSelfie.isRemoveButtonShown();
    }

    @Override
    public void onDateSelected(Date date, int requestCode) {
        issueDate = date;
        showIssueDate();
    }

    private void showIssueDate() {
        binding.issueDateField.setText(DateUtils.formatDate("dd MMMM yyyy", issueDate));
    }

    /**
     * action goes to requestData: 3 for passport, 4 for registration, 5 for selfie.
     */
    private void sendPhotoRequest(String photoHex, int action) {
        // The request is built the same way for all three photos; only the hex data and the action
        // passed to requestData differ.
        requestData(action);
        sendRabbitRequest(RabbitRequest.imageUpload(1, 1, photoHex, null));
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);

        // Set by onOk(-1), so later replies are dropped.
        if (uploadCancelled) return;

        // On success, the reply type selects the next request in the chain; on failure, progress
        // resets to 0 and an error dialog opens.
        if (success) {
            switch (type) {
                case "user_edit":

                    uploadedCount++;

                    // With no stored media of type 1 ("[]"), the removal step is skipped and the
                    // counter is raised twice, so it reaches 2 just as it would after an
                    // "image_remove" reply.
                    String mediaIds = UserAccountHelper.getMediaIdsByType(getContext(), 1);
                    if (mediaIds.equals("[]")) {
                        uploadedCount++;
                        sendPhotoRequest(binding.photoPassport.getHex(), 3);
                    } else {
                        sendRabbitRequest(RabbitRequest.imageRemove(mediaIds));
                    }
                    break;
                case "image_remove":

                    // Brings the count to 2, so the first upload reply below makes it 3.
                    uploadedCount++;

                    sendPhotoRequest(binding.photoPassport.getHex(), 3);
                    break;
                case "image_upload":

                    uploadedCount++;

                    // After the passport upload the count is 3, so the registration photo goes
                    // next; after that it is 4, so the selfie goes next; the selfie reply makes 5
                    // and neither branch runs.
                    if (uploadedCount == 3) {
                        sendPhotoRequest(binding.photoRegistration.getHex(), 4);
                    } else if (uploadedCount == 4) {
                        sendPhotoRequest(binding.photoSelfie.getHex(), 5);
                    }
                    break;
            }

            // Reaching 5 means the edit and all three uploads succeeded. This check runs after
            // every successful reply, but only the last one gets here.
            if (uploadedCount == 5) {
                dismissProgress();
                String[] args = getActivity().getIntent().getStringArrayExtra(Intent.EXTRA_TEXT);
                // When the activity was opened with "edit" as the first EXTRA_TEXT entry, it
                // closes here instead of moving to the next registration step.
                if (args.length > 0 && args[0].equals("edit")) {
                    finishActivity();
                    return;
                }

                // RegistrationHelper chooses the next step and reports its number, and the shared
                // views animate into it.
                RegistrationHelper.proceed(getActivity(), new RegistrationHelper.StepCallback() {

                    @Override
                    public void onStep(int stepNumber) {

                        showModal(stepNumber,
                                binding.stepImage,
                                binding.driverLicenceImage,
                                binding.driverLicenceText,
                                binding.payCardImage,
                                binding.payCardText,
                                binding.layout);
                    }
                });
            }
        } else {
            // Any failed reply resets the count, so the next submit starts the chain from the
            // beginning.
            uploadedCount = 0;
            showDialog(1);
        }
    }

    @Override
    public void onOk(int errorCode) {
        super.onOk(errorCode);

        // Only error code -1 stops the chain.
        if (errorCode == -1) {
            // Setting the flag makes onResponse drop any replies still arriving for this chain
            // until the next submit clears it.
            uploadCancelled = true;
            uploadedCount = 0;
        }
    }

    @Override
    public void onPhotoLoaded() {
        // Recomputed from all three slots, because loading one photo enables submit only if the
        // other two are already filled.
        binding.submitButton.setEnabled(allPhotosLoaded());
    }
}
