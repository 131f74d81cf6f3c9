/*
 * Header bar shown while a car is reserved, with a countdown, credit text, a find button and a
 * cancel action. setTime formats the remaining seconds, setOverDraft recolours them, and show
 * hides the find button for smart vehicles.
 */
package ru.bellabex.carsharing.views.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ru.bellabex.carsharing.binding.VehicleReservedHeaderBinding;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;

public class VehicleReservedHeaderView extends FrameLayout {

    private final VehicleReservedHeaderBinding binding;

    public VehicleReservedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = VehicleReservedHeaderBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());

        binding.blinkReserved.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both comparisons are between constant literals and are false, so carFind is the
                // message that is sent.
                if (!"smartwheels".equals("dev") && !"smartwheels".equals("bestcar")) {
                    RabbitService.sendMessage(getContext(), RabbitRequest.carFind());
                } else {
                    RabbitService.sendMessage(getContext(), RabbitRequest.carBlink());
                }
            }
        });
    }

    public void setCredit(String creditText) {
        binding.creditReserved.setText(creditText);
    }

    public void setOverDraft(boolean overDraft) {
        // Minutes and seconds switch colour together, so the timer is either all in the
        // little_fuel colour or all in the normal one.
        binding.minutesReserved.setTextColor(getResources().getColor(overDraft ? R.color.little_fuel : R.color.header_timer_text));
        binding.secondsReserved.setTextColor(getResources().getColor(overDraft ? R.color.little_fuel : R.color.header_timer_text));
    }

    public void setTime(int totalSecondsLeft) {
        int minutesLeft = totalSecondsLeft / 60;
        // Above 9 minutes the bare number is shown: 605 seconds gives "10", while 545 seconds
        // gives 9 passed through the format resource.
        if (minutesLeft > 9) {
            binding.minutesReserved.setText(String.valueOf(minutesLeft));
        } else {
            binding.minutesReserved.setText(getContext().getString(R.string.car_reserved_minutes_more_than_ten_format, String.valueOf(minutesLeft)));
        }
        // From here totalSecondsLeft holds only the seconds part: 605 becomes 5, which takes the
        // format for single digits.
        totalSecondsLeft = totalSecondsLeft % 60;
        if (totalSecondsLeft > 9) {
            binding.secondsReserved.setText(getContext().getString(R.string.car_reserved_seconds_format, String.valueOf(totalSecondsLeft)));
        } else {
            binding.secondsReserved.setText(getContext().getString(R.string.car_reserved_seconds_more_than_ten_format, String.valueOf(totalSecondsLeft)));
        }
    }

    public void show() {
        // The car is taken from Rent, not passed in, so the rented car must be set before show is
        // called.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            binding.blinkReserved.setVisibility(View.GONE);
        } else {
            binding.blinkReserved.setVisibility(View.VISIBLE);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setOnCancelBookingClickListener(OnClickListener listener) {
        binding.closeReservation.setOnClickListener(listener);
    }
}
