/*
 * Runs the pay card step of registration: the user enters or scans a card, and a valid card is
 * encoded and sent to the server. Sections of the step list are hidden by vehicle type and
 * configuration, and each hidden section's follower has its top margin removed. A successful add
 * moves on through the skip button's handler. Reply error 4999 opens a confirmation modal with
 * request 17; its OK result sends a confirmation request, and a successful reply to that also
 * moves on. Card scanning uses request code 999 and fills the number and expiry fields.
 */
package ru.bellabex.carsharing.fragments.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.CardNumberWatcher;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.FormattingTextWatcher;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.PaymentUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.quasavia.sdk.Card;
import ru.quasavia.sdk.CardFactory;

public class RegisterPayCardFragment extends BaseFragment {

    /**
     * These views are looked up once in onViewCreated and reused by the hide helpers and by the
     * transition setup.
     */
    private View stepView;
    private View passportView;
    private View passportTextView;
    private View driverLicenceView;
    private View driverLicenceTextView;
    private View payCardView;
    private View payCardTextView;
    private View rootView;
    private View skipButton;
    /**
     * The card input fields are kept as fields because the watchers, the next button and
     * onActivityResult all read or fill them.
     */
    private EditText cardNumberField;
    private EditText validThruField;
    private EditText cvcField;
    private EditText holderField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 12);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_pay_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView must be assigned before hideSectionsByConfig runs, because the hide helpers
        // look up the check marks through it.
        rootView = view;

        // below we hide keyboard wherever user taps in the scroll view
        view.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                v.performClick();
                return false;
            }
        });

        stepView = view.findViewById(R.id.imageViewStep);
        passportView = view.findViewById(R.id.imageViewPassport);
        passportTextView = view.findViewById(R.id.textViewPassport);
        driverLicenceView = view.findViewById(R.id.imageViewDriverLicence);
        driverLicenceTextView = view.findViewById(R.id.textViewDriverLicence);
        payCardView = view.findViewById(R.id.imageViewPayCard);
        payCardTextView = view.findViewById(R.id.textViewPayCard);
        View layoutView = view.findViewById(R.id.layout);

        setTransitionName(stepView, "imageViewStep");
        setTransitionName(passportView, "imageViewPassport");
        setTransitionName(passportTextView, "textViewPassport");
        setTransitionName(driverLicenceView, "imageViewDriverLicence");
        setTransitionName(driverLicenceTextView, "textViewDriverLicence");
        setTransitionName(payCardView, "imageViewPayCard");
        setTransitionName(payCardTextView, "textViewPayCard");
        setTransitionName(layoutView, "layout");

        // This must run after the lookups above, because the hide helpers change the views stored
        // in those fields.
        hideSectionsByConfig();

        EditText nameField = view.findViewById(R.id.editTextCardName);
        setupCardFields(view);

        skipButton = view.findViewById(R.id.buttonSkip);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegistrationHelper.proceed(getActivity(), null);
            }
        });

        setupNextButton(view, nameField);
    }

    private void hideSectionsByConfig() {
        // Smart vehicles and the config flag both hide the driver licence section; running the
        // helper twice has no extra effect, since it sets the same visibility and a zero margin
        // again.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            hideDriverLicenceSection();
        }

        if (getContext().getString(R.string.register_show_driver_licence).equals("false")) {
            hideDriverLicenceSection();
        }

        if (getContext().getString(R.string.register_show_passport).equals("false")) {
            hidePassportSection();
        }

        if (getContext().getString(R.string.register_show_profile).equals("false")) {
            hideProfileSection();
        }
    }

    private void hideDriverLicenceSection() {
        driverLicenceTextView.setVisibility(View.GONE);
        driverLicenceView.setVisibility(View.GONE);
        rootView.findViewById(R.id.driverLicenceChecked).setVisibility(View.GONE);

        // Zeroing the top margin of the pay card text lets it move up into the space left by the
        // hidden section.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)payCardTextView.getLayoutParams();
        params.topMargin = 0;
        payCardTextView.setLayoutParams(params);
    }

    private void hidePassportSection() {
        passportView.setVisibility(View.GONE);
        passportTextView.setVisibility(View.GONE);
        rootView.findViewById(R.id.passportChecked).setVisibility(View.GONE);

        // The same pattern as the other helpers: the next section's text loses its top margin.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)driverLicenceTextView.getLayoutParams();
        params.topMargin = 0;
        driverLicenceTextView.setLayoutParams(params);
    }

    private void hideProfileSection() {
        rootView.findViewById(R.id.imageViewProfile).setVisibility(View.GONE);
        rootView.findViewById(R.id.textViewProfile).setVisibility(View.GONE);
        rootView.findViewById(R.id.profileChecked).setVisibility(View.GONE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)passportTextView.getLayoutParams();
        params.topMargin = 0;
        passportTextView.setLayoutParams(params);
    }

    private void setupCardFields(View view) {
        View payCardLayout = view.findViewById(R.id.layoutPayCard);
        cardNumberField = payCardLayout.findViewById(R.id.editTextNumber);
        final ImageView iconView = payCardLayout.findViewById(R.id.imageViewType);

        cardNumberField.addTextChangedListener(new CardNumberWatcher(new CardNumberWatcher.CardIconListener() {
            @Override
            public void onCardIconChanged(int resId) {
                // A resource id of 0 means the number gives no card type; INVISIBLE hides the icon
                // but keeps its space, so the field does not shift.
                if (resId == 0) {
                    iconView.setVisibility(View.INVISIBLE);
                } else {
                    iconView.setImageResource(resId);
                    iconView.setVisibility(View.VISIBLE);
                }
            }
        }));
        validThruField = payCardLayout.findViewById(R.id.editTextValid);
        validThruField.addTextChangedListener(new FormattingTextWatcher(validThruField, new FormattingTextWatcher.TextListener() {
            @Override
            public void onTextFormatted(String text) {
                // cvcField is assigned further down, but this runs only when text changes, after
                // setup has finished. A formatted value such as "MM/YY" has 5 characters and moves
                // focus to the CVC field.
                if (text.length() == 5) {
                    cvcField.requestFocus();
                }
            }
        }));
        cvcField = payCardLayout.findViewById(R.id.editTextCvc);
        cvcField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The third CVC digit moves focus to the holder field.
                if (s.length()==3) { holderField.requestFocus(); }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holderField = payCardLayout.findViewById(R.id.editTextHolder);

        View scanCard = payCardLayout.findViewById(R.id.scan_card);
        scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The card.io screen is asked to scan and require the expiry date; its result
                // returns to onActivityResult with request code 999.
                Intent scanIntent = new Intent(getContext(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);

                startActivityForResult(scanIntent, 999);
            }
        });
    }

    private void setupNextButton(View view, final EditText nameField) {
        view.findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All fields are checked with no early exit, so every empty or invalid field shows
                // its error on a single tap.
                boolean correct = true;

                if (FormatUtils.validateNotEmpty(cardNumberField))
                    correct = false;

                if (FormatUtils.validateNotEmpty(validThruField))
                    correct = false;

                if (FormatUtils.validateNotEmpty(cvcField))
                    correct = false;

                if (FormatUtils.validateNotEmpty(holderField))
                    correct = false;

                String cardName = nameField.getText().toString().trim();
                String cardNumber = cardNumberField.getText().toString();
                // A true result from validateCardExpiry marks the form invalid, in the same way as
                // validateNotEmpty.
                if (DateUtils.validateCardExpiry(validThruField))
                    correct = false;
                // Removing the slash turns "MM/YY" into the 4-character form passed to
                // CardFactory.
                String expiry = validThruField.getText().toString().replace("/", "");
                String cvc = cvcField.getText().toString();
                String holder = holderField.getText().toString().trim();

                if (correct) {
                    // The card is sent with request 16 only when card.isValidNumber() returns true.
                    // Otherwise the number field shows an error and nothing is sent.
                    Card card = CardFactory.create(cardNumber, expiry, cvc);
                    if (card.isValidNumber()) {
                        requestData(16);
                        // Only the encoded card, the optional card name and the holder are sent;
                        // the raw number does not go into the request directly.
                        sendRabbitRequest(RabbitRequest.cardAdd(cardName, holder, PaymentUtils.encodeWithKey(getContext(), card)));
                    } else {
                        cardNumberField.setError(getString(R.string.wrong_card_number));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 17 is the confirmation modal opened after reply error 4999; it is acted on only
        // when that modal returns OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            requestData(17);
            sendRabbitRequest(RabbitRequest.cardConfirmation(
                    PaymentAuth.getMd(),
                    PaymentAuth.getPaymentId()));
        } else if (requestCode == 999 && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            // A scan result is applied whatever the result code, as long as the intent carries it.
            CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            cardNumberField.setText(card.cardNumber, TextView.BufferType.EDITABLE);
            // A single-digit month is padded, so month 3 becomes "03".
            String month = String.valueOf(card.expiryMonth);
            if (month.length() == 1) {
                month = "0" + month;
            }
            // Keeping the last two digits of the four-digit year gives the same "MM/YY" layout as
            // typed input.
            String year = String.valueOf(card.expiryYear).substring(2);
            String expiry = String.format("%s/%s", month, year);
            validThruField.setText(expiry, TextView.BufferType.EDITABLE);
        }
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);

        switch (type) {
            case "card_add":

                // Progress is dismissed for every add reply, whether it succeeds or fails.
                dismissProgress();

                if (success) {
                    // Clicking the skip button reuses its handler, so success moves on exactly as
                    // skipping does.
                    skipButton.performClick();
                } else {
                    // Only error 4999 leads to the confirmation modal; other errors just stop the
                    // progress with no further step.
                    if (errorCode == 4999) {
                        startModalForResult(17);
                    }
                }
                break;
            case "card_confirmation":

                // Progress is dismissed and the step moves on only when confirmation succeeds.
                if (success) {
                    dismissProgress();
                    skipButton.performClick();
                }
                break;
        }
    }
}
