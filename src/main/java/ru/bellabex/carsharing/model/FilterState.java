/*
 * Holds the map's current vehicle filter choices in one shared instance and applies them to the
 * registry's vehicle list. Selections are kept as display strings joined by ", " and compared
 * against localized labels, so applyFilters needs a Context to read the "all" and unit labels.
 * applyFilters copies the vehicle list and strips out each car that fails an active criterion.
 * parseDistanceMeters and getGearboxName turn the stored strings and codes into values that can be
 * compared with car data.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import ru.bellabex.carsharing.smartwheels.R;

public class FilterState {

    /**
     * An empty string or the matching "all" or "no matter" label turns the criterion off.
     */
    private boolean enoughFuelOnly = false;
    private String models = "";
    private String distance = "";
    private String gearboxes = "";
    private ArrayList<String> modelList = new ArrayList<>();
    private ArrayList<String> gearboxList = new ArrayList<>();
    /**
     * Plain counters with no bounds; decrementing below zero gives a negative count.
     */
    private int modelCount = 0;
    private int gearboxCount = 0;

    private static FilterState instance;

    public static FilterState getInstance() {
        if (instance == null) {
            instance = new FilterState();
        }
        return instance;
    }

    public void setEnoughFuelOnly(boolean enoughFuelOnly) {
        this.enoughFuelOnly = enoughFuelOnly;
    }

    public void incrementModelCount() {
        modelCount++;
    }

    public void incrementGearboxCount() {
        gearboxCount++;
    }

    public void decrementModelCount() {
        modelCount--;
    }

    public void decrementGearboxCount() {
        gearboxCount--;
    }

    public void resetModelCount() {
        modelCount = 0;
    }

    public void resetGearboxCount() {
        gearboxCount = 0;
    }

    public int getModelCount() {
        return modelCount;
    }

    public int getGearboxCount() {
        return gearboxCount;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setGearboxes(String gearboxes) {
        this.gearboxes = gearboxes;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isEnoughFuelOnly() {
        return enoughFuelOnly;
    }

    public String getModels() {
        return models;
    }

    public String getDistance() {
        return distance;
    }

    public String getGearboxes() {
        return gearboxes;
    }

    public ArrayList<String> getModelList() {
        return modelList;
    }

    /**
     * Splits on exactly ", "; an empty string gives a one-element list holding "", and the new
     * list replaces the old one instead of merging into it.
     */
    public void setModelList(String models) {
        modelList = new ArrayList<>(Arrays.asList(models.split(", ")));
    }

    public ArrayList<String> getGearboxList() {
        return gearboxList;
    }

    public void setGearboxList(String gearboxes) {
        gearboxList = new ArrayList<>(Arrays.asList(gearboxes.split(", ")));
    }

    /**
     * Returns a new list; when the registry is empty it is empty too and no label is read.
     */
    public ArrayList<Car> applyFilters(Context context) {
        ArrayList<Car> allVehicles = VehicleRegistry.getInstance().vehicles;
        // Removals go to the copy while the loops walk the original, so iteration is not disturbed
        // and the registry list itself is not changed.
        ArrayList<Car> filtered = new ArrayList<>(allVehicles);
        if (allVehicles.size() != 0) {
            if (enoughFuelOnly) {
                for (Car vehicle: allVehicles) {
                    // Fuel must be the text "null" or an integer string; cars below 15 are
                    // dropped, and any other text throws NumberFormatException.
                    if (vehicle.getFuelTank().equals("null")) {
                        filtered.remove(vehicle);
                    }  else if (Integer.parseInt(vehicle.getFuelTank()) < 15) {
                        filtered.remove(vehicle);
                    }
                }
            }
            if (!models.equals(context.getString(R.string.label_filters_all_models)) && !models.isEmpty()) {
                ArrayList<String> selectedModels = new ArrayList<>(Arrays.asList(models.split(", ")));
                for (Car vehicle: allVehicles) {
                    // A car stays only if its getManufacturerModel text exactly matches one of the
                    // selected names.
                    if (!selectedModels.contains(vehicle.getManufacturerModel())) {
                        filtered.remove(vehicle);
                    }
                }
            }
            if (!gearboxes.equals(context.getString(R.string.label_filters_all_gearboxes)) && !gearboxes.isEmpty()) {
                ArrayList<String> selectedGearboxes = new ArrayList<>(Arrays.asList(gearboxes.split(", ")));
                for (Car vehicle: allVehicles) {
                    // Gearbox codes other than 1–3 map to "" and are
                    // dropped whenever a gearbox filter is active.
                    if (!selectedGearboxes.contains(getGearboxName(context, vehicle.getGearbox()))) {
                        filtered.remove(vehicle);
                    }
                }
            }
            if (!distance.equals(context.getString(R.string.label_filters_no_matter)) && !distance.isEmpty()) {
                int distanceMeters = parseDistanceMeters(context);
                for (Car vehicle: allVehicles) {
                    // Cars without a route are kept at any distance. The route distance is
                    // compared as meters.
                    if (vehicle.getRouteInfo() != null) {
                        if (vehicle.getRouteInfo().getDistance() > distanceMeters) {
                            filtered.remove(vehicle);
                        }
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Expects "<km> <km label> <m> <m label>" or a metre count followed by two characters. With
     * labels "km" and "m", "1 km 500 m" yields 1 and 500, so 1*1000+500 = 1500; without the km
     * label, "800 m" loses its last two characters and gives 800. Text of another shape can throw
     * from substring or parseInt.
     */
    public int parseDistanceMeters(Context context) {
        if (distance.contains(context.getResources().getString(R.string.km))) {
            String distanceKmPart = distance.substring(0, distance.indexOf(context.getResources().getString(R.string.km)) - 1);
            String distanceMPart = distance.substring(distance.indexOf(context.getResources().getString(R.string.km)) + context.getResources().getString(R.string.km).length() + 1, distance.length() - context.getResources().getString(R.string.m).length() - 1);
            return Integer.parseInt(distanceKmPart) * 1000 + Integer.parseInt(distanceMPart);
        } else {
            return Integer.parseInt(distance.substring(0, distance.length() - 2));
        }
    }

    /**
     * Codes 1, 2 and 3 map to the localized automatic, manual and CVT labels; every other code
     * keeps the empty default.
     */
    public static String getGearboxName(Context context, int gearboxNumber) {
        String name = "";
        switch(gearboxNumber) {
            case 1:
                name = context.getString(R.string.label_filters_gearbox_automatic);
                break;
            case 2:
                name = context.getString(R.string.label_filters_gearbox_manual);
                break;
            case 3:
                name = context.getString(R.string.label_filters_gearbox_cvt);
                break;
        }
        return name;
    }

}
