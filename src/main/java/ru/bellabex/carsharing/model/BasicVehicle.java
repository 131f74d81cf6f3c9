package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A car of any objectType other than VehicleRegistry.smartObjectType. VehicleParser builds it with
 * the same arguments it gives Vehicle.
 */
public class BasicVehicle extends Car {
    public BasicVehicle(String id, String manufacturer, String model, String licensePlate, int seatCount,
                 String fuelTankCapacity, String range, String imei, LatLng location, String vin,
                 String color, String fuelType, String fuelSpentPer100, String carImage, String mediaId, String createdAt, ArrayList<Integer> equipment) {
        super(id, manufacturer, model, licensePlate, seatCount, fuelTankCapacity, range, imei, location,
                vin, color, fuelType, fuelSpentPer100, carImage, mediaId, createdAt, equipment);
    }
}
