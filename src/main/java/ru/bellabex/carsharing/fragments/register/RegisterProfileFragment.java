/*
 * Collects the user's profile (names, email, code word, date of birth) for the registration flow
 * and sends it as a "user_edit_profile" request. onViewCreated fills the form from
 * UserAccountHelper data, wires the date picker, the checkbox rules and validation, and hides the
 * step indicators that resources or the rented car rule out. The chosen date lives in birthDate,
 * which is shared by the picker callback, the field text and the submit handler. When a successful
 * "user_edit" reply arrives, onResponse either closes the activity in edit mode or advances
 * registration with an animated step modal.
 */
package ru.bellabex.carsharing.fragments.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Date;

import ru.bellabex.carsharing.activities.legal.DocumentActivity;
import ru.bellabex.carsharing.dialogs.DatePickerHelper;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class RegisterProfileFragment extends BaseFragment implements DatePickerHelper.DateSelectionListener {
    private Button nextButton;
    private EditText dateOfBirthField;

    private View stepImage;
    private View passportIcon;
    private View passportText;
    private View layout;

    private View driverLicenceIcon;
    private View driverLicenceText;

    private View payCardIcon;
    private View payCardText;
    /**
     * Date of birth held separately from the field text, which shows a formatted form that cannot
     * be sent back; set from the stored timestamp or by onDateSelected.
     */
    private Date birthDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: applyStepVisibility and onResponse use the views it binds.
        bindViews(view);

        // Hide the keyboard as soon as the form is touched outside of a field
        View scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the touch unconsumed, so the scroll view still
                        // scrolls.
                        hideKeyboard(v);
                        v.performClick();
                        return false;
                    }
                }

        );

        final EditText nameField = view.findViewById(R.id.editTextName);
        final EditText surnameField = view.findViewById(R.id.editTextSurname);
        final EditText patronymicField = view.findViewById(R.id.editTextPatronymic);
        dateOfBirthField = view.findViewById(R.id.editTextDateOfBirth);

        final EditText emailField = view.findViewById(R.id.editTextEmail);
        final EditText codewordField = view.findViewById(R.id.editTextCodeword);

        nameField.setText(UserAccountHelper.getUserData(getContext(), "firstName"));
        surnameField.setText(UserAccountHelper.getUserData(getContext(), "lastName"));
        patronymicField.setText(UserAccountHelper.getUserData(getContext(), "middleName"));
        // Shows the raw stored value first; when it is non-empty, the block below replaces it with
        // the formatted date.
        dateOfBirthField.setText(UserAccountHelper.getUserData(getContext(), "dob"));
        emailField.setText(UserAccountHelper.getUserData(getContext(), "email"));
        codewordField.setText(UserAccountHelper.getUserData(getContext(), "secretWord"));

        String dob = UserAccountHelper.getUserData(getContext(), "dob");

        // The stored date of birth is a Unix timestamp in seconds
        if (!dob.isEmpty()) {
            // For example, a stored "946684800" becomes 946684800000 ms; the multiply is done in
            // long so it cannot overflow int.
            birthDate = new Date(Long.parseLong(dob) * 1000L);
            updateBirthDateText();
        }

        dateOfBirthField.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears any earlier "empty" error as soon as the user opens the picker.
                        dateOfBirthField.setError(null);
                        // The request code 0 comes back to onDateSelected, which ignores it.
                        DatePickerHelper.show(getContext(), birthDate, 0, RegisterProfileFragment.this);
                    }
                }
        );

        final CheckBox noPatronymicBox = view.findViewById(R.id.checkBoxNoPatronymic);

        noPatronymicBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        patronymicField.setEnabled(!isChecked);
                        patronymicField.setError(null);

                        // When there is no patronymic, the keyboard's next action jumps from
                        // surname straight to email, skipping the disabled field.
                        surnameField.setNextFocusDownId(isChecked ? R.id.editTextEmail : R.id.editTextPatronymic);

                        // A disabled field should not keep focus, so focus moves on to email.
                        if (patronymicField.isFocused() && isChecked)
                            emailField.requestFocus();
                    }
                }
        );

        nextButton = view.findViewById(R.id.buttonNext);
        final CheckBox agreeBox = view.findViewById(R.id.checkBoxAgree);

        agreeBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        nextButton.setEnabled(isChecked);
                    }
                }
        );

        // A stored first name marks a returning user: the agreement is pre-accepted and the
        // no-patronymic box mirrors an empty stored patronymic. The listeners above are already
        // attached, so these calls also enable the next button and disable the patronymic field.
        if (nameField.length() != 0)
        {
            agreeBox.setChecked(true);
            noPatronymicBox.setChecked(patronymicField.length() == 0);
        }

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean valid = true;

                        // Every field is checked so that all errors are shown at once
                        valid &= !FormatUtils.validateNotEmpty(nameField);
                        valid &= !FormatUtils.validateNotEmpty(surnameField);
                        // The patronymic counts against validity only while the no-patronymic box
                        // is unchecked.
                        valid &= !(!noPatronymicBox.isChecked() && FormatUtils.validateNotEmpty(patronymicField));
                        valid &= !FormatUtils.validateNotEmpty(emailField);
                        valid &= !FormatUtils.validateNotEmpty(codewordField);
                        valid &= !FormatUtils.validateNotEmpty(dateOfBirthField);

                        if (valid) {
                            final String name = nameField.getText().toString().trim();
                            final String surname = surnameField.getText().toString().trim();
                            // With the box checked, the literal text "null" is sent as the
                            // patronymic.
                            final String patronymic = noPatronymicBox.isChecked() ? "null" : patronymicField.getText().toString().trim();
                            final String email = emailField.getText().toString().trim();
                            final String codeword = codewordField.getText().toString().trim();
                            // Converts back to whole seconds, the inverse of the parse above:
                            // 946684800000 ms becomes "946684800".
                            final String dateOfBirth = String.valueOf(birthDate.getTime() / 1000L);

                            requestData(2);
                            sendRabbitRequest(
                                    RabbitRequest.userEdit("user_edit_profile", name, surname, patronymic, email, codeword, dateOfBirth));
                        }
                    }
                }
        );

        // Called after nextButton is bound, since it may relabel that button.
        applyStepVisibility();
        view
                .findViewById(R.id.buttonOpenTerms)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(getContext(), DocumentActivity.class);

                                i.putExtra("filename", "UserAgreement.pdf");
                                i.putExtra("documentTitle", getString(R.string.label_user_agreement));

                                startActivity(i);
                            }
                        }
                );

        if ("smartwheels".equals("voronacar")) {
            codewordField.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the step indicators that string resources switch off and relabels the next button as
     * done when all three are hidden.
     */
    private void applyStepVisibility() {
        int emptySteps = 0;

        // For a smart vehicle the driver licence views are hidden but not counted, so that case
        // alone never turns the button into done.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            hideDriverLicenceViews();
        }

        // Each flag is compared as text; any value other than "false" keeps its step.
        if (getContext().getString(R.string.register_show_passport).equals("false")) {
            hidePassportViews();
            emptySteps++;
        }

        if (getContext().getString(R.string.register_show_driver_licence).equals("false")) {
            hideDriverLicenceViews();
            emptySteps++;
        }

        if (getContext().getString(R.string.register_show_pay_card).equals("false")) {
            hidePayCardViews();
            emptySteps++;
        }

        // For example, passport and pay card set to "false" give 2 and keep the label; all three
        // give 3.
        if (emptySteps == 3) {
            nextButton.setText(getString(R.string.done));
        }
    }

    private void hidePayCardViews() {
        payCardText.setVisibility(View.GONE);
        payCardIcon.setVisibility(View.GONE);
    }

    private void hideDriverLicenceViews() {
        driverLicenceText.setVisibility(View.GONE);
        driverLicenceIcon.setVisibility(View.GONE);
    }

    private void hidePassportViews() {
        passportText.setVisibility(View.GONE);
        passportIcon.setVisibility(View.GONE);
    }

    /**
     * Formats as day, full month name and four-digit year.
     */
    private void updateBirthDateText() {
        dateOfBirthField.setText(DateUtils.formatDate("dd MMMM yyyy", birthDate));
    }

    private void bindViews(View view) {
        stepImage = view.findViewById(R.id.imageViewStep);
        passportIcon = view.findViewById(R.id.imageViewPassport);
        passportText = view.findViewById(R.id.textViewPassport);
        layout = view.findViewById(R.id.layout);

        driverLicenceIcon = view.findViewById(R.id.imageViewDriverLicence);
        driverLicenceText = view.findViewById(R.id.textViewDriverLicence);

        payCardIcon = view.findViewById(R.id.imageViewPayCard);
        payCardText = view.findViewById(R.id.textViewPayCard);

        // These names tag the same views that onResponse passes to showModal for the step
        // transition.
        setTransitionName(layout, "layout");
        setTransitionName(stepImage, "imageViewStep");

        setTransitionName(passportIcon, "imageViewPassport");
        setTransitionName(passportText, "textViewPassport");

        setTransitionName(driverLicenceIcon, "imageViewDriverLicence");
        setTransitionName(driverLicenceText, "textViewDriverLicence");

        setTransitionName(payCardIcon, "imageViewPayCard");
        setTransitionName(payCardText, "textViewPayCard");
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        // The base class sees every reply first, whatever its type.
        super.onResponse(type, success, errorCode, data);

        // Any other type, or a failed reply, is left to the base class alone.
        if (type.equals("user_edit") && success) {
            dismissProgress();

            // The activity's EXTRA_TEXT string array decides the mode: a first element of "edit"
            // means profile editing, so the activity just closes.
            final String[] args = getActivity().getIntent().getStringArrayExtra(Intent.EXTRA_TEXT);

            if (args.length > 0 && args[0].equals("edit")) {
                finishActivity();
            }
            else {
                // Otherwise registration continues, and the helper reports the next step number to
                // animate with the step views.
                RegistrationHelper.proceed(getActivity(), new RegistrationHelper.StepCallback() {
                    @Override
                    public void onStep(int step) {
                        showModal(step, stepImage, passportIcon, passportText, driverLicenceIcon, driverLicenceText, payCardIcon, payCardText, layout);
                    }
                });
            }
        }
    }

    @Override
    public void onDateSelected(Date date, int requestCode) {
        // Replaces the held date and refreshes the field text.
        birthDate = date;

        updateBirthDateText();
    }
}
