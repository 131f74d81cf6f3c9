/*
 * Card shown while a car is rented: name, plate, address, fuel, a credit badge and a
 * driving/waiting switch that animates the car image. setVehicle fills every field and hands the
 * car to CarAnimator. Flipping the switch runs the animation first and then notifies
 * SwitchListener. updateFuel and updateCreditText refresh single fields from current state,
 * without a new setVehicle call.
 */
package ru.bellabex.carsharing.views.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bellabex.carsharing.binding.ViewVehicleRentedBinding;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.views.CarAnimator;
import ru.bellabex.carsharing.views.RentModeSwitchView;

public class VehicleRentedView extends FrameLayout {

    private final ViewVehicleRentedBinding binding;
    private CarAnimator rentModeController;
    private SwitchListener switchListener;

    public VehicleRentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewVehicleRentedBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());

        // Animates the car image between driving and waiting; it is driven by the switch listener
        // installed just below.
        rentModeController = new CarAnimator(context, binding.image);
        // Calling setModeChangeListener again replaces this wrapper, so the animation stops unless
        // the new listener drives it too.
        setModeChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rentModeController.animateToDriving();
                } else {
                    rentModeController.animateToWaiting();
                }
            }
        });

        // The badge icon is hidden and the text's start margin cleared, so the text starts at the
        // badge's edge.
        binding.badgeMinified.icon.setVisibility(GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.badgeMinified.text.getLayoutParams();
        params.setMarginStart(0);
        binding.badgeMinified.text.setLayoutParams(params);
    }

    public void setModeChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        binding.switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The supplied listener runs before SwitchListener, and both get the same checked
                // state.
                listener.onCheckedChanged(buttonView, isChecked);
                if (switchListener != null) {
                    switchListener.onModeChanged(isChecked);
                }
            }
        });
    }

    public void setOnSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Gives callers the switch itself; any checked-state change made through it reaches the
     * listeners above.
     */
    public RentModeSwitchView getMode() {
        return binding.switchMode;
    }

    public void setVehicle(Car car) {
        // The credit badge is refreshed on every setVehicle and does not depend on the car passed
        // in.
        updateCreditText();

        binding.name.setText(car.getManufacturerModel());
        if (VehicleRegistry.isSmartVehicle(car)) {
            binding.plate.divider.setVisibility(GONE);
            binding.plate.region.setText("");
            binding.plate.number.setText(FormatUtils.spaceCharacters(car.getLicencePlate()));
        } else {
            binding.plate.divider.setVisibility(VISIBLE);
            binding.plate.number.setText(FormatUtils.formatPlateNumber(car.getLicencePlate()));
            binding.plate.region.setText(FormatUtils.stripPrefix(car.getLicencePlate()));
        }

        binding.address.setText(car.getAddress());

        if(car.getFuelTank().equals("null")) {
            binding.fuel.setText("--");
        } else {
            // Constant literals again: this is false, so fuel_format is used.
            if ("smartwheels".equals("voronacar")) {
                binding.fuel.setText(getResources().getString(R.string.fuel_format_percents, FormatUtils.calculatePercent(car.getFuelTank(), car.getFuelTankCapacity())));
            } else {
                binding.fuel.setText(getResources().getString(R.string.fuel_format, car.getFuelTank()));
            }
        }

        rentModeController.updateCar(car);
        // Smart vehicles get a battery icon and lose both the mode switch and the credit badge.
        if (VehicleRegistry.isSmartVehicle(car)) {
            binding.imageViewFuel.setImageResource(R.drawable.ic_battery);
            binding.switchMode.setVisibility(GONE);
            binding.badgeMinified.getRoot().setVisibility(GONE);
        } else {
            binding.switchMode.setVisibility(VISIBLE);
            binding.badgeMinified.getRoot().setVisibility(VISIBLE);
            binding.imageViewFuel.setImageResource(R.drawable.ic_fuel);
        }
    }

    public void updateCreditText() {
        // Also called on its own to refresh the badge between setVehicle calls.
        binding.badgeMinified.text.setText(FormatUtils.formatMileageBadge(getContext()), TextView.BufferType.SPANNABLE);
    }

    /**
     * Does nothing when no rented car is set. Otherwise it formats the tank value as given, or
     * shows "--" for the text "null" as setVehicle does.
     */
    public void updateFuel() {
        // Reads the car held by Rent, not the one last passed to setVehicle, and never takes the
        // percentage branch.
        if (Rent.getInstance().getCar() != null) {
            String fuelTank = Rent.getInstance().getCar().getFuelTank();
            binding.fuel.setText(fuelTank.equals("null") ? "--" : getResources().getString(R.string.fuel_format, fuelTank));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the card's space in the layout, unlike GONE.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public interface SwitchListener {
        void onModeChanged(boolean driving);
    }
}
