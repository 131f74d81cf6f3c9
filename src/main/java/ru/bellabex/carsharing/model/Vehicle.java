/*
 * Vehicle adds nothing to Car. Its constructor hands all seventeen arguments to the Car
 * constructor in the same order.
 */
package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Vehicle extends Car {

    public Vehicle(String carId, String manufacturer, String model, String licencePlate, int gearbox, String fuelTankCapacity, String fuelTank, String imei, LatLng location, String vin, String color, String fuelType, String refuelLimit, String photoPath, String mediaId, String photoCreatedAt, ArrayList<Integer> tariffIds) {
        super(carId, manufacturer, model, licencePlate, gearbox, fuelTankCapacity, fuelTank, imei, location, vin, color, fuelType, refuelLimit, photoPath, mediaId, photoCreatedAt, tariffIds);
    }

}
