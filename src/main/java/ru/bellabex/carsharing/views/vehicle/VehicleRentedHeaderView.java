/*
 * Header bar shown during an active rent, holding a countdown, a credit line, find and gas-station
 * buttons, and a dismissible help panel. setTime formats the remaining seconds. show and
 * updateButtons choose buttons from the vehicle type and whether the engine is running. The help
 * panel is filled by showGasStationHelp or showLowFuelHelp, and the confirm button records in
 * preferences which of the two was dismissed.
 */
package ru.bellabex.carsharing.views.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.binding.VehicleRentedHeaderBinding;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.PrefsUtils;

public class VehicleRentedHeaderView extends FrameLayout {

    private final VehicleRentedHeaderBinding binding;

    public VehicleRentedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = VehicleRentedHeaderBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
        binding.understandHelpRented.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which help is showing is decided from its text; anything other than the
                // gas-station string is treated as low-fuel help.
                if (binding.helpText.getText().equals(getContext().getString(R.string.label_rented_help_text_gas_station))) {
                    PrefsUtils.putBoolean(getContext(), "showAgainHelpGasStation", false);
                } else {
                    PrefsUtils.putBoolean(getContext(), "showAgainHelpLowFuel", false);
                }
                binding.groupHelp.setVisibility(View.GONE);
            }
        });
        binding.blinkRented.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both comparisons are between constant literals and are false, so the condition
                // holds and carFind is the message that is sent.
                if (!"smartwheels".equals("dev") && !"smartwheels".equals("bestcar")) {
                    RabbitService.sendMessage(getContext(), RabbitRequest.carFind());
                } else {
                    RabbitService.sendMessage(getContext(), RabbitRequest.carBlink());
                }
            }
        });
        binding.gasStationRented.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalActivity.start(getContext(), 18);
            }
        });
    }

    public void setCredit(String creditText) {
        binding.creditRented.setText(creditText);
    }

    /**
     * Example: 3725 seconds gives 62 minutes and 1 hour, shown as "01:", "02" and ":05"; under an
     * hour the hours field is hidden.
     */
    public void setTime(int totalSecondsLeft) {
        int minutesLeft = totalSecondsLeft / 60;
        int hoursLeft = minutesLeft / 60;
        if (hoursLeft == 0) {
            binding.hoursRented.setVisibility(View.GONE);
        } else {
            binding.hoursRented.setVisibility(View.VISIBLE);
            binding.hoursRented.setText(String.format(Locale.getDefault(), "%02d:", hoursLeft));
        }
        binding.minutesRented.setText(String.format(Locale.getDefault(), "%02d", minutesLeft % 60));
        binding.secondsRented.setText(String.format(Locale.getDefault(), ":%02d", totalSecondsLeft % 60));
    }

    public void show(boolean carIsRunning) {
        // Smart vehicles get neither the find button nor the gas-station button, whatever the
        // engine state.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            binding.blinkRented.setVisibility(View.GONE);
            binding.gasStationRented.setVisibility(View.GONE);
        } else {
            updateButtons(carIsRunning);
        }

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void updateButtons(boolean carIsRunning) {
        binding.blinkRented.setVisibility(carIsRunning ? GONE : VISIBLE);
        // When stopped, the gas-station button is INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        binding.gasStationRented.setVisibility(carIsRunning ? VISIBLE : INVISIBLE);
    }

    public void setOnFinishRentingClickListener(OnClickListener listener) {
        binding.finishRented.setOnClickListener(listener);
    }

    public void showGasStationHelp() {
        binding.groupHelp.setVisibility(VISIBLE);
        binding.helpText.setText(getContext().getString(R.string.label_rented_help_text_gas_station));
    }

    public void showLowFuelHelp() {
        // Acts only for rent state 4 and only when no help is already shown, so it never replaces
        // gas-station help.
        if(Rent.getInstance().getState()==4) {
            if (binding.groupHelp.getVisibility() == View.GONE) {
                int fuelCount = 0;
                if (Rent.getInstance().getCar() != null) {
                    String fuelTank = Rent.getInstance().getCar().getFuelTank();
                    // An empty or "null" tank value leaves fuelCount at 0, which shows the
                    // low-fuel help; other non-numeric text makes parseInt throw.
                    if(!fuelTank.isEmpty()&&!fuelTank.equals("null")) {
                        fuelCount = Integer.parseInt(fuelTank);
                    }
                    if (fuelCount <= 5) {
                        binding.helpText.setText(getContext().getString(R.string.label_rented_help_text_low_fuel));
                        binding.groupHelp.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }
}
