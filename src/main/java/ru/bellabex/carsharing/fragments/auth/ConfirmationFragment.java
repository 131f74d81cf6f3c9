/*
 * Shows the SMS-code confirmation screen for a phone number taken from the host activity's intent,
 * sends the typed code to the server, and lets the user ask for a new code once a two-minute
 * countdown ends. Clicks and the keyboard's editor action go through submitCode or a new
 * authorization request via the inherited requestData and sendRabbitRequest. onResponse reacts to
 * the matching "user_authorization" and "user_confirmation" replies. The countdown and the layout
 * listener share the timerRunning flag: the timer sets it, and onGlobalLayout reads it to decide
 * which resend controls to restore when the keyboard closes.
 */
package ru.bellabex.carsharing.fragments.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.binding.CodeConfirmBaseBinding;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class ConfirmationFragment extends BaseFragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in onViewCreated; every click handler, timer callback and layout callback reaches its
     * views through it.
     */
    private CodeConfirmBaseBinding binding;
    /**
     * Index 0 of the intent's String array extra; stays null when that extra is absent.
     */
    private String phone;
    private CountDownTimer timer;
    /**
     * True from the first tick until onFinish; onGlobalLayout uses it to choose between the
     * countdown labels and the resend button.
     */
    private boolean timerRunning;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirmation;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);

        if (getActivity() != null) {
            String[] args = getActivity().getIntent().getStringArrayExtra(Intent.EXTRA_TEXT);
            if (args != null) {
                phone = args[0];
            }
        }

        // Tapping empty space hides the keyboard; returning false leaves the touch unconsumed.
        binding.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view);
                return false;
            }
        });

        binding.phoneLabel.setText(phone);

        binding.editPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity is the only way this screen offers to change the
                // number.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        binding.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCode();
            }
        });

        binding.sendAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A successful reply to this request restarts the countdown in onResponse.
                requestData(0);
                // phone arrives in display form ("+7 912 345-67-89"); the server takes E.164.
                sendRabbitRequest(RabbitRequest.userAuthorization(phone.replaceAll("[^+0-9]", "")));
            }
        });

        binding.codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.codeInput.setError(null);
            }
        });

        binding.codeInput.requestFocus();
        if (getActivity() != null) {
            // Together with requestFocus above, this opens the keyboard on arrival so the code can
            // be typed at once.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        binding.codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false keeps the editor's default action handling after the submit.
                submitCode();
                return false;
            }
        });

        startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        addLayoutListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeLayoutListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdjustResize();
    }

    /**
     * An empty field shows a toast and sends nothing; the text is not trimmed, so a lone space is
     * sent as a code.
     */
    private void submitCode() {
        String code = binding.codeInput.getText().toString();
        if (code.isEmpty()) {
            MessageUtils.showShortToast(getContext(), getString(R.string.enter_sms_code));
        } else {
            requestData(1);
            sendRabbitRequest(RabbitRequest.userConfirmation(code));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer callbacks write to binding's views, so the countdown is stopped together with
        // the view.
        cancelTimer();
    }

    private void startTimer() {
        // Cancelling first keeps a resend from leaving two timers updating the same labels.
        cancelTimer();
        binding.sendAgainButton.setVisibility(View.GONE);
        binding.timerLabel.setVisibility(View.VISIBLE);
        binding.smsSendAgainLabel.setVisibility(View.VISIBLE);

        // 120 seconds with one tick per second; onTick updates the label, and onFinish swaps the
        // labels for the resend button.
        timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(120), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                binding.sendAgainButton.setVisibility(View.INVISIBLE);
                // toSeconds truncates, e.g. 119 500 ms left gives 119 s and the label "1:59".
                binding.timerLabel.setText(formatTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                binding.sendAgainButton.setVisibility(View.VISIBLE);
                binding.timerLabel.setVisibility(View.INVISIBLE);
                binding.smsSendAgainLabel.setVisibility(View.INVISIBLE);
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Minutes are not padded and wrap at 60, seconds are zero-padded: 65 gives "1:05", 9 gives
     * "0:09".
     */
    private String formatTime(long sec) {
        long min = (sec / 60) % 60;
        long s = sec % 60;

        return min + ":" + String.format(Locale.getDefault(), "%02d", s);
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);

        // Only successful replies are handled here; on failure this method neither dismisses
        // progress nor changes the screen.
        switch (type) {
            case "user_authorization":
                if (success) {
                    dismissProgress();
                    // A new code was sent, so the countdown and its labels start over.
                    startTimer();
                }
                break;
            case "user_confirmation":
                if (success) {
                    dismissProgress();
                    finishWithResult();
                }
                break;
        }
    }

    /**
     * Attached in onResume and detached in onPause, so keyboard tracking runs only while the
     * fragment is in the foreground.
     */
    private void addLayoutListener() {
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    private void removeLayoutListener() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Keyboard height is measured as the root view's height minus the bottom of the visible window
     * frame. For example, with a 2000 px root, a frame bottom of 1200 gives 800 > 300, so the
     * keyboard counts as open; a bottom of 1950 gives 50, so it counts as closed.
     */
    @Override
    public void onGlobalLayout() {
        View v = getView();
        if (v == null) {
            return;
        }

        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);

        // the soft keyboard is treated as open when it covers more than 15% of the root view
        View view = getView().getRootView();
        int heightDiff = view.getHeight() - r.bottom;
        if (heightDiff > view.getHeight() * 0.15) {
            // Only the edit button is hidden while the keyboard is open; the timer and resend
            // views keep their state.
            binding.editPhoneButton.setVisibility(View.GONE);
        } else {
            binding.editPhoneButton.setVisibility(View.VISIBLE);
            // The keyboard is closed, so the controls that match the countdown state are shown
            // again.
            if (timerRunning) {
                binding.timerLabel.setVisibility(View.VISIBLE);
                binding.smsSendAgainLabel.setVisibility(View.VISIBLE);
            } else {
                binding.sendAgainButton.setVisibility(View.VISIBLE);
            }
        }
    }


}
