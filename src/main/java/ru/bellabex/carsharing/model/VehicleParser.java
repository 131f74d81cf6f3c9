/*
 * Turns one vehicle JSON object from the server into a Car. createVehicle reads the device
 * position, the last media entry and the tariff ids, then builds a Vehicle or a BasicVehicle from
 * the same set of fields, choosing by objectType against VehicleRegistry.smartObjectType.
 */
package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleParser {

    /**
     * Public entry point; it adds nothing to createVehicle.
     */
    public static Car parse(JSONObject json) {
        return createVehicle(json);
    }

    private static Car createVehicle(JSONObject vehicleCard) {
        // A "device" object is required: without it the location and IMEI reads throw
        // NullPointerException.
        JSONObject device = vehicleCard.optJSONObject("device");
        String path = "";
        String mediaId = "";
        String createdAt = "";
        JSONArray carMedia = vehicleCard.optJSONArray("carMedia");
        // Each entry overwrites the previous values, so only the last media item counts; an absent
        // or empty array leaves all three as empty strings.
        if (carMedia != null) {
            for (int j = 0; j < carMedia.length(); j++) {
                path = carMedia.optJSONObject(j).optString("path");
                mediaId = carMedia.optJSONObject(j).optString("mediaId");
                createdAt = carMedia.optJSONObject(j).optString("createdAt");
            }
        }
        // Missing coordinates read as NaN from optDouble.
        LatLng location = new LatLng(device.optDouble("latitude"), device.optDouble("longitude"));
        ArrayList<Integer> tariffIds = new ArrayList<>();
        // Tariff ids come from each "rate" entry's "id", with 0 when the id is absent. A
        // missing array gives an empty list.
        JSONArray rates = vehicleCard.optJSONArray("rate");
        if (rates != null) {
            for (int i = 0; i < rates.length(); i++) {
                JSONObject rate = rates.optJSONObject(i);
                tariffIds.add(rate.optInt("id"));
            }
        }
        // Only objectType equal to smartObjectType (1) makes a Vehicle. A missing field reads as 0
        // and gives a BasicVehicle.
        if (vehicleCard.optInt("objectType") == VehicleRegistry.smartObjectType) {
            // Both branches pass the same arguments in the same order: "fuelTank" fills the
            // capacity parameter and "fuel" the current level, which becomes the text "null" for a
            // JSON null. A missing gearBox reads as 0.
            return new Vehicle(vehicleCard.optString("id"),
                    vehicleCard.optString("manufacturer"),
                    vehicleCard.optString("model"),
                    vehicleCard.optString("licencePlate"),
                    vehicleCard.optInt("gearBox"),
                    vehicleCard.optString("fuelTank"),
                    vehicleCard.optString("fuel"),
                    device.optString("imei"),
                    location,
                    vehicleCard.optString("vin"),
                    vehicleCard.optString("color"),
                    vehicleCard.optString("fuelingFuelType"),
                    vehicleCard.optString("fuelingFuelMin"),
                    path,
                    mediaId,
                    createdAt,
                    tariffIds
            );
        } else {
            return new BasicVehicle(vehicleCard.optString("id"),
                    vehicleCard.optString("manufacturer"),
                    vehicleCard.optString("model"),
                    vehicleCard.optString("licencePlate"),
                    vehicleCard.optInt("gearBox"),
                    vehicleCard.optString("fuelTank"),
                    vehicleCard.optString("fuel"),
                    device.optString("imei"),
                    location,
                    vehicleCard.optString("vin"),
                    vehicleCard.optString("color"),
                    vehicleCard.optString("fuelingFuelType"),
                    vehicleCard.optString("fuelingFuelMin"),
                    path,
                    mediaId,
                    createdAt,
                    tariffIds
            );
        }
    }

}
