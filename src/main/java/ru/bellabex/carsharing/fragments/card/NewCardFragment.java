/*
 * Collects a bank card's number, expiry, CVC, holder and optional name, typed or filled from a
 * card.io scan, and registers the card through rabbit requests. The add button validates the
 * fields, builds an SDK Card and sends a card_add request carrying the encoded card. onResponse
 * then either saves the card or, on error code 4999, opens a modal with request code 17 whose OK
 * result sends card_confirmation. saveCard reads the form fields again after the answer arrives,
 * so they must still hold the submitted values, and it ends the fragment with finishWithResult.
 */
package ru.bellabex.carsharing.fragments.card;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import ru.bellabex.carsharing.binding.EditProfileBaseBinding;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.model.BankCard;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.CardNumberWatcher;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormattingTextWatcher;
import ru.bellabex.carsharing.helpers.PaymentUtils;
import ru.quasavia.sdk.Card;
import ru.quasavia.sdk.CardFactory;

/**
 * Form for adding a bank card.
 */
public class NewCardFragment extends BaseFragment {

    private EditProfileBaseBinding binding;
    /**
     * Last non-zero icon resource reported by the number watcher. A reset to 0 hides the icon but
     * leaves this value in place, and saveCard stores it in the BankCard.
     */
    private int cardType;
    /**
     * Filled in onCreate() and read by validateFields and saveCard. They are static, so all instances
     * share the values loaded last.
     */
    private static String defaultCardName, errCardNumberEmpty, errCardNumberIncorrect, errExpiryEmpty, errCvcEmpty, errCvcIncorrect, errHolderEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultCardName = getResources().getString(R.string.label_card_no_name);
        errCardNumberEmpty = getResources().getString(R.string.error_card_number_is_empty);
        errCardNumberIncorrect = getResources().getString(R.string.error_card_number_is_incorrect);
        errExpiryEmpty = getResources().getString(R.string.error_card_valid_is_empty);
        errCvcEmpty = getResources().getString(R.string.error_card_cvc_is_empty);
        errCvcIncorrect = getResources().getString(R.string.error_card_cvc_is_incorrect);
        errHolderEmpty = getResources().getString(R.string.error_card_holder_is_empty);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);
        // Returning false leaves the touch unconsumed, and performClick keeps the click event for
        // accessibility.
        binding.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                view.performClick();
                return false;
            }
        });
        binding.scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras ask card.io to hide its logo and to scan and require the expiry date.
                // Request code 999 is the one onActivityResult checks for a scan result.
                Intent intent = new Intent(getContext(), CardIOActivity.class);
                intent.putExtra("io.card.payment.hideLogo", true);
                intent.putExtra("io.card.payment.scanExpiry", true);
                intent.putExtra("io.card.payment.requireExpiry", true);

                startActivityForResult(intent, 999);
            }
        });

        // Runs on every edit of the number, including the setText from a scan, and shows the icon
        // the watcher reports; 0 means no icon.
        binding.editCardNumber.addTextChangedListener(new CardNumberWatcher(new CardNumberWatcher.CardIconListener() {
            @Override
            public void onCardIconChanged(int resId) {
                if (resId == 0) {
                    binding.cardType.setVisibility(View.INVISIBLE);
                } else {
                    if ("smartwheels".equals("storlet") || "smartwheels".equals("voronacar")) {
                        if (resId == R.drawable.img_card_mastercard) {
                            resId = R.drawable.img_card_mastercard_normal;
                        } else if (resId == R.drawable.img_card_visa) {
                            resId = R.drawable.img_card_visa_normal;
                        }
                    }
                    binding.cardType.setImageResource(resId);
                    binding.cardType.setVisibility(View.VISIBLE);
                    cardType = resId;
                }
            }
        }));

        binding.editCardValid.addTextChangedListener(new FormattingTextWatcher(binding.editCardValid, null));
        // setFilters replaces the whole array, so the existing filters are copied and AllCaps is
        // appended to keep any limits already set on the holder field.
        InputFilter[] filters = binding.editCardHolder.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.AllCaps();
        binding.editCardHolder.setFilters(newFilters);

        binding.switchSetMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                binding.labelPrimary.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
        binding.buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateFields marks each failing field itself, so nothing more is shown here
                // when it returns false.
                if (validateFields()) {
                    String cardName = binding.editCardName.getText().toString().trim();
                    if (cardName.length() == 0) {
                        cardName = defaultCardName;
                    }

                    // Spaces and the slash are stripped before CardFactory.create, so "1234 5678
                    // 1234 5678" and "12/27" become "1234567812345678" and "1227".
                    String number = binding.editCardNumber.getText().toString().replace(" ", "");
                    String date = binding.editCardValid.getText().toString().replace("/","");
                    String cvv = binding.editCardCvc.getText().toString();
                    String holder = binding.editCardHolder.getText().toString().trim();

                    Card card = CardFactory.create(number, date, cvv);
                    // A number that passes the form checks can still fail the SDK check; then only
                    // the number field gets an error and no request is sent.
                    if (card.isValidNumber()) {

                        requestData(16);

                        sendRabbitRequest(RabbitRequest.cardAdd(
                                cardName,
                                holder,
                                PaymentUtils.encodeWithKey(getContext(), card)));
                    } else {
                        binding.editCardNumber.setError(getString(R.string.wrong_card_number));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // binding is assigned in onViewCreated, which runs before onActivityCreated, so it is set
        // by the time the toolbar is configured.
        setupToolbar(binding.toolbar);
    }

    /**
     * Runs every check without stopping at the first failure, so each bad field gets its own
     * error. On an empty number both number checks fail, and the later setError leaves the
     * incorrect-number message showing. The regexes accept exactly sixteen digits for the number
     * and three for the CVC, with nothing else in the text.
     */
    private boolean validateFields() {

        boolean isValid = true;

        if (binding.editCardNumber.length() == 0) {
            binding.editCardNumber.setError(errCardNumberEmpty);
            isValid = false;
        }

        if (!binding.editCardNumber.getText().toString().matches("\\d{4}\\d{4}\\d{4}\\d{4}")) {
            binding.editCardNumber.setError(errCardNumberIncorrect);
            isValid = false;
        }

        if (binding.editCardValid.length() == 0) {
            binding.editCardValid.setError(errExpiryEmpty);
            isValid = false;
        }

        if (DateUtils.validateCardExpiry(binding.editCardValid)){
            isValid = false;
        }

        if (binding.editCardCvc.length() == 0) {
            binding.editCardCvc.setError(errCvcEmpty);
            isValid = false;
        }

        if (!binding.editCardCvc.getText().toString().matches("\\d{3}")) {
            binding.editCardCvc.setError(errCvcIncorrect);
            isValid = false;
        }

        if (binding.editCardHolder.length() == 0) {
            binding.editCardHolder.setError(errHolderEmpty);
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 17 belongs to the modal started from onResponse on error 4999; an OK result sends
        // card_confirmation with the values held in PaymentAuth.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            requestData(17);
            sendRabbitRequest(RabbitRequest.cardConfirmation(PaymentAuth.getMd(), PaymentAuth.getPaymentId()));
        } else if(requestCode == 999 && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            binding.editCardNumber.setText(scanResult.cardNumber, TextView.BufferType.EDITABLE);

            // The month is zero-padded and the year cut to its last two digits, so month 3 and
            // year 2027 give "03/27".
            String month = String.valueOf(scanResult.expiryMonth);
            if (month.length() == 1) month = "0" + month;
            String year = String.valueOf(scanResult.expiryYear);
            year = year.substring(2);
            binding.editCardValid.setText(month + "/" + year, TextView.BufferType.EDITABLE);
        }
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);

        switch (type) {
            // Progress is dismissed for any card_add answer. For card_confirmation it is dismissed
            // here on success; a failure was already dismissed (and shown) by super.onResponse.
            case "card_add":

                dismissProgress();

                if (success) {
                    saveCard(data.getStringExtra("data"));
                } else if (errorCode == 4999) {
                    startModalForResult(17);
                }
                break;

            case "card_confirmation":
                if (success) {
                    dismissProgress();
                    saveCard(data.getStringExtra("data"));
                }
                break;
        }
    }

    /**
     * Builds the stored card from the current form fields; the server answer supplies only the id.
     * The masked number keeps the first six characters and characters 12 to 15 of the field text,
     * so "1234567812345678" becomes "123456•• •••• 5678".
     */
    private void saveCard(final String id) {
        BankCard card =
            new BankCard(
                    id,
                    cardType,
                    binding.editCardName.getText().length() > 0 ? binding.editCardName.getText().toString() : defaultCardName,
                    binding.editCardNumber.getText().toString().substring(0, 6) +
                            "•• •••• " +
                            binding.editCardNumber.getText().toString().substring(12, 16),
                    binding.editCardValid.getText().toString(),
                    binding.editCardHolder.getText().toString(),
                    false
            );

        CardRepository.getInstance().cards.add(card);

        // The card becomes default when the switch is on or when, after the add above, it is the
        // only card in the repository. The server is told with cardDefault, and the local
        // selection follows.
        if (binding.switchSetMain.isChecked() || CardRepository.getInstance().cards.size() == 1) {
            sendRabbitRequest(RabbitRequest.cardDefault(card.cardId));
            CardRepository.getInstance().select(card);
        }

        finishWithResult();
    }
}
