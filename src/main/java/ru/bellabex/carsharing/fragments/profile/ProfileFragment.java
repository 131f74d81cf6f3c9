/*
 * Builds the user profile screen: it fills name, phone, passport, licence, insurance and bonuses
 * from the stored account, wires buttons to edit modals, support contacts, language, FAQ and
 * logout, and turns brand-dependent sections on or off. A bottom contact panel opens and closes
 * through toggleDetails, which animates its height and the fade overlay; the animating and
 * detailsCollapsed flags keep clicks and touches from starting a second run. Medical certificate
 * capture passes certificateFile across the click, permission-result and activity-result
 * callbacks, so the file name chosen on click decides which photo view reloads. Pull-to-refresh
 * sends a user_state request, and onResponse updates bonuses and stops the spinner.
 */
package ru.bellabex.carsharing.fragments.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

import ru.bellabex.carsharing.activities.CashbackActivity;
import ru.bellabex.carsharing.activities.PromoCodeActivity;
import ru.bellabex.carsharing.activities.ScooterInstructionsActivity;
import ru.bellabex.carsharing.activities.faq.FaqListActivity;
import ru.bellabex.carsharing.activities.legal.LegalInfoActivity;
import ru.bellabex.carsharing.binding.AbstractProfileBinding;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.dialogs.LanguageDialog;
import ru.bellabex.carsharing.receivers.NotifyReceiver;
import ru.bellabex.carsharing.services.CarNearbyJobDispatcher;
import ru.bellabex.carsharing.services.PushService;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.PhoneHelper;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.UserAccountHelper;

public class ProfileFragment extends BaseFragment
{
    private AbstractProfileBinding binding;

    /**
     * Set while the bottom panel animates; toggleDetails returns at once while it is set, so
     * clicks and touches during an animation are dropped.
     */
    private boolean animating = false;
    /**
     * True while the bottom panel is closed; it flips only when an animation ends, so during an
     * animation it still describes the state at the start.
     */
    private boolean detailsCollapsed = true;

    /**
     * Name of the certificate photo being captured; a photo view click sets it, and
     * captureCertificate and onActivityResult read it.
     */
    private String certificateFile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendRabbitRequest(RabbitRequest.userState());
            }
        });

        if (UserAccountHelper.hasAccount(getContext())) {
            final String fullName = UserAccountHelper.getFullName(getContext());
            binding.name.setText(fullName);

            // Runs once after the first layout, when the name view has a width; it removes itself
            // first so that it does not run again.
            binding.name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    binding.name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // When the full name is wider than the view, the text is cut just after the
                    // first letter of the last word. For example, for "Xx Yyy" the last space is
                    // at index 2, separator becomes 3 and substring(0, 4) gives "Xx Y", which is
                    // passed into label_profile_name_shortened.
                    if (binding.name.getPaint().measureText(fullName) > binding.name.getWidth()) {
                        int separator = -1;
                        // The loop stops one short of the end, so a space in the last position is
                        // ignored; a name without an earlier space keeps separator at -1 and stays
                        // unshortened.
                        for (int i = 0; i < fullName.length() - 1; i++) {
                            if (fullName.charAt(i) == ' ') {
                                separator = i + 1;
                            }
                        }
                        if (getContext() != null && separator > 0) {
                            binding.name.setText(getContext().getString(R.string.label_profile_name_shortened, fullName.substring(0, separator + 1)));
                        }
                    }
                }
            });

            PhoneHelper phoneHelper = new PhoneHelper(getContext());
            Phonenumber.PhoneNumber phone = phoneHelper.parseNumber(UserAccountHelper.getUserData(getContext(), "phone"));
            // The stored phone string is parsed and then shown in international format.
            binding.phone.setText(phoneHelper.formatNumber(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));

            binding.passport.setText(UserAccountHelper.getPassport(getContext()));
            binding.license.setText(UserAccountHelper.getUserData(getContext(), "drivingLicence"));
            // The switch is set before its listener is attached below, so showing the stored value
            // does not send an edit request.
            binding.switchInsurance.setChecked(Boolean.parseBoolean(UserAccountHelper.getUserData(getContext(), "insurance")));

            updateBonuses();
        }


        // The insurance controls and their listener exist only when the enable_insurance string
        // resource is exactly "true"; with any other value the switch is left without a listener.
        boolean insuranceAvailable = getContext().getString(R.string.enable_insurance).equals("true");
        if (insuranceAvailable) {
            binding.switchInsurance.setVisibility(View.VISIBLE);
            binding.rateWithInsuranceLabel.setVisibility(View.VISIBLE);
            binding.divider4.setVisibility(View.VISIBLE);

            binding.switchInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sendRabbitRequest(RabbitRequest.userEdit("user_edit_insurance", String.valueOf(isChecked)));
                }
            });
        }

        // The car-nearby switch starts and stops the periodic nearby-car check.
        binding.switchCarNearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) CarNearbyJobDispatcher.scheduleJob(getContext()); else CarNearbyJobDispatcher.cancelJob(getContext());
            }
        });

        binding.content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The shadow fades in over the first 20 pixels of scroll. For example, scrollY 5
                // gives alpha 5/20 = 0.25; from 20 on, alpha is set to 1 once and then left alone.
                int scrollY = binding.content.getScrollY();
                int fadeDistance  = 20;
                if (scrollY < fadeDistance)
                    binding.shadow.setAlpha((float)scrollY / fadeDistance);
                else if (binding.shadow.getAlpha() < 1)
                    binding.shadow.setAlpha(1);
            }
        });

        binding.legalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LegalInfoActivity.class);
                startActivity(intent);
            }
        });

        binding.buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionDialog.show(ProfileFragment.this, "logout");
            }
        });

        View bottomPanelContent = binding.bottomPanelContent;
        bottomPanelContent.findViewById(R.id.textViewCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; like the other
                // contact actions, it then calls toggleDetails to close the panel.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+7 000 000 00 00"));
                startActivity(intent);
                toggleDetails();
            }
        });
        bottomPanelContent.findViewById(R.id.textViewEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
                // The subject carries the app version, the Android release and the device model.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ver: " + "1.09" + ", android: " + Build.VERSION.RELEASE + ", model: " + Build.MODEL);

                startActivity(emailIntent);
                toggleDetails();
            }
        });

        // The switch tests a fixed brand string; only the karkar case shows the chat entry and its
        // icon, while the chat click listener below is set in every case.
        switch ("smartwheels") {
            case "karkar":
                bottomPanelContent.findViewById(R.id.textViewChat).setVisibility(View.VISIBLE);
                bottomPanelContent.findViewById(R.id.icon_vk).setVisibility(View.VISIBLE);
                break;
        }

        bottomPanelContent.findViewById(R.id.textViewChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.messenger_url)));
                startActivity(intent);
                toggleDetails();
            }
        });

        binding.fade.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While detailsCollapsed is false, the fade eats touches, and a touch starts the
                // reverse animation.
                if (!detailsCollapsed && !animating)
                    toggleDetails();
                return !detailsCollapsed;
            }
        });

        binding.contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleDetails also checks animating, so the check here only skips a call that
                // would do nothing.
                if (!animating)
                    toggleDetails();
            }
        });

        binding.promoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PromoCodeActivity.class);
                startActivity(intent);
            }
        });

        binding.version.setText("1.09");

        binding.buttonPassportEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModal(10, "edit");
            }
        });

        binding.buttonLicenseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModal(11, "edit");
            }
        });

        binding.buttonEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModal(9, "edit");
            }
        });


        // When getContext() returns null, every setup step below is skipped, including the brand sections.
        if (getContext() == null)
            return;
        // Vector resources are enabled before the promo code icon is loaded as a compound
        // drawable.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        binding.promoCode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_promocode), null, null, null);

        // The passport rows and licence rows are each hidden only when their register_show_*
        // resource is exactly "false".
        if (getContext().getString(R.string.register_show_passport).equals("false")) {
            hidePassportSection();
        }

        if (getContext().getString(R.string.register_show_driver_licence).equals("false")) {
            hideLicenceSection();
        }

        binding.scooterInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScooterInstructionsActivity.start(getContext());
            }
        });

        binding.localization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is the target, so the restart question asked from the sheet
                // outlives the sheet.
                LanguageDialog languageDialog = new LanguageDialog();
                languageDialog.setTargetFragment(ProfileFragment.this, 0);
                languageDialog.show(getFragmentManager(), null);
            }
        });

        // An empty saved Localization value falls back to the device language; "ru" shows the ru
        // flag, and any other language shows en.
        String language = PrefsUtils.getString(getContext(), "Localization", "");
        if (language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }

        switch (language) {
            case "ru": {
                binding.buttonLocalization.setImageDrawable(getResources().getDrawable(R.drawable.ru));
                break;
            }
            default: {
                binding.buttonLocalization.setImageDrawable(getResources().getDrawable(R.drawable.en));
                break;
            }
        }

        binding.faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FaqListActivity.class);
                startActivity(intent);
            }
        });

        // The switch tests a fixed brand string, so only the smartwheels case runs here and shows
        // the scooter instruction section.
        switch ("smartwheels") {
            case "taxi": {
                showMedicalSection();
                break;
            }
            case "storlet": {
                showCashbackSection();
                break;
            }
            case "smartwheels": {
                showScooterInstructionSection();
                break;
            }
            case "bestcar": {
                clearSection();
            }
        }
    }

    private void clearSection() {
    }
    /**
     * Hides the divider, the edit button, the label and the value together, so no empty passport
     * row is left behind.
     */
    private void hidePassportSection() {
        binding.divider1.setVisibility(View.GONE);
        binding.buttonPassportEdit.setVisibility(View.GONE);

        binding.labelPassport.setVisibility(View.GONE);
        binding.passport.setVisibility(View.GONE);
    }

    private void hideLicenceSection() {
        binding.divider2.setVisibility(View.GONE);
        binding.buttonLicenseEdit.setVisibility(View.GONE);

        binding.labelLicense.setVisibility(View.GONE);
        binding.license.setVisibility(View.GONE);
    }

    /**
     * The arrow and click handler turn the bonuses panel into a link to CashbackActivity.
     */
    private void showCashbackSection() {
        binding.bonusesArrow.setVisibility(View.VISIBLE);
        binding.bonusesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashbackActivity.start(getContext());
            }
        });
    }

    /**
     * The scooter section also hides the licence rows, whatever register_show_driver_licence says.
     */
    private void showScooterInstructionSection() {
        binding.buttonScooterInstruction.setVisibility(View.VISIBLE);
        binding.scooterInstruction.setVisibility(View.VISIBLE);
        binding.divider9.setVisibility(View.VISIBLE);
        hideLicenceSection();
    }

    /**
     * Replaces the bonuses panel with three certificate photo slots. Each slot has a fixed file
     * name, and a click copies that name into certificateFile before capture.
     */
    private void showMedicalSection() {
        binding.bonusesPanel.setVisibility(View.GONE);
        binding.labelPhoto.setVisibility(View.VISIBLE);

        binding.photoView1.setFileName("medical_certificate_1");
        binding.photoView1.setVisibility(View.VISIBLE);
        binding.photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificateFile = binding.photoView1.getFileName();
                captureCertificate();
            }
        });

        binding.photoView2.setFileName("medical_certificate_2");
        binding.photoView2.setVisibility(View.VISIBLE);
        binding.photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificateFile = binding.photoView2.getFileName();
                captureCertificate();
            }
        });

        binding.photoView3.setFileName("medical_certificate_3");
        binding.photoView3.setVisibility(View.VISIBLE);
        binding.photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificateFile = binding.photoView3.getFileName();
                captureCertificate();
            }
        });

        binding.referenceState.setVisibility(View.VISIBLE);
        binding.viewDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the stored bonuses value as it is, with no formatting.
     */
    private void updateBonuses() {
        binding.bonuses.setText(UserAccountHelper.getUserData(getContext(), "bonuses"));
    }

    /**
     * Opens the panel when detailsCollapsed is true and closes it when false. It animates a factor
     * between 0 and 1 over 200 ms, and that factor drives both the panel height and the fade
     * alpha.
     */
    private void toggleDetails() {
        if (animating)
            return;

        animating = true;

        // The target height comes from the panel content once, at the start, so later layout
        // changes do not affect a run that is already going.
        final int height = binding.bottomPanelContent.getHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(detailsCollapsed ? new float[] {0f, 1f} : new float[] {1f, 0f});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                        final float factor = (float) animation.getAnimatedValue();

                        final ViewGroup.LayoutParams params = binding.bottomPanel.getLayoutParams();

                        // Height is content height times factor, with 1 pixel as the minimum. For
                        // example, 400 at factor 0.25 gives 100, and factor 0 gives 1, not 0.
                        params.height = Math.max(1, (int)(height * factor));
                        binding.bottomPanel.setLayoutParams(params);

                        binding.fade.setAlpha(factor);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Flipping the state only at the end means the fade touch handler still sees the
                // old state during the animation.
                detailsCollapsed = !detailsCollapsed;
            }
        });

        valueAnimator.setDuration(200);

        valueAnimator.start();
    }


    /**
     * Sends request 18 with requestData; the local account logout and the dismissal of the
     * progress indicator happen only in the NotifyReceiver callback.
     */
    public void logout() {
        requestData(18);

        new NotifyReceiver(getContext()) {
            @Override
            public void onNotify() {
                dismissProgress();
                UserAccountHelper.logout(getContext());
            }
        };

        // The push token is deleted right away, without waiting for the notify callback.
        PushService.deleteToken();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code with RESULT_OK reaches the certificate switch; certificateFile then
        // picks the photo view that reloads.
        if (resultCode == Activity.RESULT_OK) {

            if (getContext() == null)
                return;

            switch (certificateFile) {
                case "medical_certificate_1": {
                    binding.photoView1.loadPhoto();
                    break;
                }
                case "medical_certificate_2": {
                    binding.photoView2.loadPhoto();
                    break;
                }
                case "medical_certificate_3": {
                    binding.photoView3.loadPhoto();
                    break;
                }
            }
        }
    }

    private void captureCertificate() {
        // Captures only when the camera permission is held and getContext() is not null.
        if (hasCameraPermission() && getContext() != null) {
            // The photo goes to an external file named after certificateFile, the same name the
            // matching photo view loads from.
            capturePhoto(FileUtils.getExternalFile(getContext(), certificateFile));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant for request code 123 retries the capture with the certificateFile chosen before
        // the permission prompt.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            captureCertificate();
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        // Unlike the payment screen, the bonuses are refreshed on every user_state reply, whether
        // or not it reports success.
        switch (type) {
            case "user_state": {
                updateBonuses();
                binding.swipeRefreshLayout.setRefreshing(false);
                break;
            }
        }
    }
}
