package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Vehicle extends Car {

    /**
     * Passes every argument to Car in the same order and adds no state of its own.
     */
    public Vehicle(String id, String manufacturer, String model, String licencePlate, int seats, String vehicleType, String address, String vin, LatLng position, String color, String chassisNumber, String documentNumber, String bodyType, String vehicleVersion, String engineNumber, String navigatorSettings, ArrayList<Integer> extraIds) {
        super(id, manufacturer, model, licencePlate, seats, vehicleType, address, vin, position, color, chassisNumber, documentNumber, bodyType, vehicleVersion, engineNumber, navigatorSettings, extraIds);
    }

}
