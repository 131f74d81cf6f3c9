/*
 * Collects a phone number and rewrites it in international format as the user types. After
 * validation it either sends an authorization request with the E.164 form or, in the "smartwheels"
 * flavor, marks the user logged in and opens the main screen directly. A successful
 * "user_authorization" reply opens a modal for result, passing the typed number. When that modal
 * returns RESULT_OK, another modal is started and this activity finishes. The formatting flag ties
 * the text watcher to setPhoneText so the watcher skips its own rewrite, and authPending, cleared
 * in onResume, stops repeated replies from opening the modal more than once.
 */
package ru.bellabex.carsharing.fragments.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.binding.PhoneInputBaseBinding;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.PhoneHelper;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class LoginFragment extends BaseFragment {

    private PhoneInputBaseBinding binding;
    private String phone;
    private PhoneHelper phoneHelper;
    /**
     * Set just before setPhoneText; the onTextChanged call fired by that setText clears it and
     * returns.
     */
    private boolean formatting;
    /**
     * True once a reply has opened the confirmation modal; reset in onResume.
     */
    private boolean authPending;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the text watcher and the button handler
        // can use it.
        phoneHelper = new PhoneHelper(getContext());
        FragmentFactory.setFragmentId(getActivity(), 1);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);

        setTransitionName(binding.logoImage, "imageLogo");

        binding.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view);
                view.performClick();
                return false;
            }
        });


        // The field starts with the +7 prefix, and the cursor is placed after it so typing
        // continues from there.
        binding.phoneInput.setText("+7");
        binding.phoneInput.setSelection(binding.phoneInput.length());

        binding.phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.phoneInput.setError(null);
            }
        });

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // skip the change made by setPhoneText itself
                if (formatting) {
                    formatting = false;
                    return;
                }

                String phoneStr = charSequence.toString();
                // Every change is parsed; only a number that is both parsed and valid is
                // rewritten, so partial input stays as typed.
                Phonenumber.PhoneNumber phone = phoneHelper.parseNumber(phoneStr);

                if (phone != null && phoneHelper.isValidNumber(phone)) {
                    // Without this flag, the rewritten text, still valid, would be formatted and
                    // set again from inside setText on every pass.
                    formatting = true;
                    phoneStr = phoneHelper.formatNumber(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    setPhoneText(phoneStr);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard action reuses the button's click, so validation lives in one place.
                binding.getCodeButton.performClick();
                return false;
            }
        });

        binding.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phone keeps the displayed text, which is later handed to the modal; only
                // e164Phone goes to the server.
                phone = binding.phoneInput.getText().toString();
                Phonenumber.PhoneNumber phoneObj = phoneHelper.parseNumber(phone);
                if (phoneObj == null || !phoneHelper.isValidNumber(phoneObj)) {
                    binding.phoneInput.setError(getString(R.string.wrong_number));
                } else {
                    String e164Phone = phoneHelper.formatNumber(phoneObj, PhoneNumberUtil.PhoneNumberFormat.E164);
                    if ("smartwheels".equals(App.flavorName)) {
                        MainActivity.start(getContext());
                        finishActivity();
                        // this flavor skips server authorization
                        PrefsUtils.putBoolean(getContext(), "logged", true);
                    } else {
                        // The reply arrives in onResponse, which opens the confirmation modal.
                        requestData(0);
                        sendRabbitRequest(RabbitRequest.userAuthorization(e164Phone));
                    }
                }
            }
        });

        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModal(36);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdjustResize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example after the modal closes, allows a later reply to
        // open the modal again.
        authPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result delivered here with RESULT_OK leads on to the
        // next modal; other result codes leave the login screen in place.
        if (resultCode == Activity.RESULT_OK) {
            ModalActivity.start(getContext(), 0);
            finishActivity();
        }
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);
        switch (type) {
            case "user_authorization":
                if (success) {
                    // Repeated successful replies are ignored until the next onResume.
                    if (!authPending) {
                        authPending = true;
                        dismissProgress();
                        startModalForResult(2, phone);
                    }
                }
                break;
        }
    }

    private void setPhoneText(String phoneStr) {
        binding.phoneInput.setText(phoneStr);
        // Keeps the cursor at the end after the whole text is replaced.
        binding.phoneInput.setSelection(phoneStr.length());
    }
}
