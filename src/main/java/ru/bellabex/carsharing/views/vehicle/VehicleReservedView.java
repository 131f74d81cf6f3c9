/*
 * Card for a reserved car, showing its name, plate, address, fuel and image, plus a begin button
 * whose click handler the caller supplies. setVehicle fills every field from the Car.
 */
package ru.bellabex.carsharing.views.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.binding.VehicleReservedBinding;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.FormatUtils;

public class VehicleReservedView extends FrameLayout {

    private final VehicleReservedBinding binding;

    public VehicleReservedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = VehicleReservedBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());

        // The begin button is disabled when App.flavorName is "smartwheels", so the listener set
        // later does not fire for that flavour.
        binding.buttonBegin.setEnabled(!"smartwheels".equals(App.flavorName));
    }

    public void setBeginButtonListener(OnClickListener listener) {
        binding.buttonBegin.setOnClickListener(listener);
    }

    public void setVehicle(Car car) {
        binding.name.setText(car.getManufacturerModel());
        if (VehicleRegistry.isSmartVehicle(car)) {
            binding.licensePlate.divider.setVisibility(GONE);
            binding.licensePlate.number.setText(FormatUtils.spaceCharacters(car.getLicencePlate()));
        } else {
            binding.licensePlate.number.setText(FormatUtils.formatPlateNumber(car.getLicencePlate()));
            binding.licensePlate.region.setText(FormatUtils.stripPrefix(car.getLicencePlate()));
        }
        binding.address.setText(car.getAddress());
        if(car.getFuelTank().equals("null")) {
            binding.fuel.setText("--");
        } else {
            // Both operands are constant literals, so this is false and fuel_format is used.
            if ("smartwheels".equals("voronacar")) {
                binding.fuel.setText(getResources().getString(R.string.fuel_format_percents, FormatUtils.calculatePercent(car.getFuelTank(), car.getFuelTankCapacity())));
            } else {
                binding.fuel.setText(getResources().getString(R.string.fuel_format, car.getFuelTank()));
            }
        }

        VehicleRegistry.loadImage(
                binding.image,
                VehicleRegistry.isSmartVehicle(car),
                car.getManufacturerModel(),
                car.getPhotoPath(),
                car.getPhotoCreatedAt(), false
        );

        // The fuel icon switches to a battery for smart vehicles.
        if (VehicleRegistry.isSmartVehicle(car)) {
            binding.imageViewFuel.setImageResource(R.drawable.ic_battery);
        } else {
            binding.imageViewFuel.setImageResource(R.drawable.ic_fuel);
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
}
