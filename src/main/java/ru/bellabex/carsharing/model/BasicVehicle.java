/*
 * Marks a car that is not a smart vehicle: it adds nothing to Car and forwards all seventeen
 * constructor arguments unchanged. VehicleParser builds it when objectType differs from
 * VehicleRegistry.smartObjectType, and VehicleRegistry tells the two kinds apart with instanceof.
 */
package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class BasicVehicle extends Car {
    public BasicVehicle(String carId, String manufacturer, String model, String licencePlate, int gearbox,
                 String fuelTankCapacity, String fuelTank, String imei, LatLng location, String vin,
                 String color, String fuelType, String refuelLimit, String photoPath, String mediaId, String photoCreatedAt, ArrayList<Integer> tariffIds) {
        super(carId, manufacturer, model, licencePlate, gearbox, fuelTankCapacity, fuelTank, imei, location,
                vin, color, fuelType, refuelLimit, photoPath, mediaId, photoCreatedAt, tariffIds);
    }
}
