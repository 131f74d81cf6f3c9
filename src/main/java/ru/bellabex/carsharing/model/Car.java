/*
 * Holds one car's catalogue data, fuel level and position, with all data given to one constructor
 * that routes everything but the id through initFields. After construction, only the fuel level
 * and position (replaced together), the route cache and the lazily filled address change.
 * loadAddress and loadRouteInfo each call GeoHelper at most once per cached value, so the position
 * must be set before either runs. toString writes a subset of the fields as JSON, with the imei
 * and coordinates nested under "device".
 */
package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bellabex.carsharing.fragments.map.LocationTracker;
import ru.bellabex.carsharing.helpers.GeoHelper;

/**
 * Car details plus a position. The address and route fields start null and are filled only on
 * demand by loadAddress and loadRouteInfo.
 */
public class Car {
    /**
     * Written only through setFuelTankAndLocation; toString dereferences it directly, and
     * loadAddress and loadRouteInfo pass it to GeoHelper.
     */
    private LatLng location;
    private String carId;
    private String manufacturer;
    private String fuelTankCapacity;
    private String model;
    private String imei;
    private String fuelTank;
    private String licencePlate;
    private String vin;
    private String address;
    private String color;
    private String fuelType;
    private String refuelLimit;
    private String photoPath;
    private String mediaId;
    private String photoCreatedAt;
    private int gearbox;
    /**
     * Cache for loadRouteInfo; setRouteInfo can overwrite or clear it from outside.
     */
    private RouteInfo routeInfo;
    /**
     * Stored and returned as the same list object with no copy, so changes made through the
     * constructor argument or through getTariffIds are visible here.
     */
    private ArrayList<Integer> tariffIds;

    /**
     * Only carId is assigned here. Every other field goes through initFields, and address and
     * routeInfo stay null until they are loaded.
     */
    public Car(String carId,
               String manufacturer,
               String model,
               String licencePlate,
               int gearbox,
               String fuelTankCapacity,
               String fuelTank,
               String imei,
               LatLng location,
               String vin,
               String color,
               String fuelType,
               String refuelLimit,
               String photoPath,
               String mediaId,
               String photoCreatedAt,
               ArrayList<Integer> tariffIds) {
        this.carId = carId;

        // Delegating keeps one assignment path, so fuelTank and location are set the same way at
        // construction as in later updates through setFuelTankAndLocation.
        initFields(manufacturer,
                model,
                licencePlate,
                gearbox,
                fuelTankCapacity,
                fuelTank,
                imei,
                location,
                vin,
                color,
                fuelType,
                refuelLimit,
                photoPath,
                mediaId,
                photoCreatedAt,
                tariffIds);
    }

    /**
     * Called only by the constructor; carId is not among its parameters, so this path never
     * changes the id.
     */
    private void initFields(String manufacturer, String model, String licencePlate, int gearbox, String fuelTankCapacity, String fuelTank, String imei, LatLng location, String vin, String color, String fuelType, String refuelLimit, String photoPath, String mediaId, String photoCreatedAt, ArrayList<Integer> tariffIds) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.licencePlate = licencePlate;
        this.gearbox = gearbox;
        this.imei = imei;
        this.vin = vin;
        this.color = color;
        this.fuelTankCapacity = fuelTankCapacity;
        this.fuelType = fuelType;
        this.refuelLimit = refuelLimit;
        this.photoPath = photoPath;
        this.mediaId = mediaId;
        this.photoCreatedAt = photoCreatedAt;
        this.tariffIds = tariffIds;
        setFuelTankAndLocation(fuelTank, location);
    }

    /**
     * Fuel level and position are replaced together. The location must be non-null before
     * toString, loadAddress or loadRouteInfo is called.
     */
    public void setFuelTankAndLocation(String fuelTank, LatLng location) {
        this.fuelTank = fuelTank;
        this.location = location;
    }

    /**
     * Plain string concatenation, so a null part prints as the text "null": manufacturer "A" with
     * model null gives "A null".
     */
    public String getManufacturerModel() {
        return manufacturer + " " + model;
    }
    public String getManufacturer() {return manufacturer;}
    public String getFuelTankCapacity() {return fuelTankCapacity;}


    public String getCarId() {
        return carId;
    }

    public String getImei() {
        return imei;
    }

    public String getFuelTank() {
        return fuelTank;
    }

    public String getLicencePlate() { return licencePlate; }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getVin() {
        return vin;
    }

    public String getColor() {
        return color;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoCreatedAt() {
        return photoCreatedAt;
    }

    public RouteInfo getRouteInfo() { return routeInfo; }
    public String getFuelType() {
        return fuelType;
    }

    public String getRefuelLimit() {
        return refuelLimit;
    }

    public ArrayList<Integer> getTariffIds() {
        return tariffIds;
    }

    public int getGearbox() {
        return gearbox;
    }

    /**
     * Fuel type, refuel limit, tariffs, photo data and gearbox are left out of the JSON. If put
     * throws a JSONException, the trace is printed and the JSON built up to that point is still
     * returned.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", carId);
            json.put("manufacturer", manufacturer);
            json.put("model", model);
            json.put("licencePlate", licencePlate);
            json.put("fuelTank", fuelTank);
            json.put("vin", vin);
            json.put("color", color);
            json.put("fuelTank", fuelTank);

            JSONObject device = new JSONObject();
            device.put("imei", imei);
            device.put("latitude", location.latitude);
            device.put("longitude", location.longitude);

            json.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void loadAddress() {
        // The check is on null, so if GeoHelper.getAddress returns null the cache stays empty and
        // the next call asks again.
        if (address == null)
            address = GeoHelper.getAddress(location);
    }

    /**
     * Route from the last tracked position to the car, cached the same way as the address. Passing
     * null to setRouteInfo makes the next call compute it again.
     */
    void loadRouteInfo() {
        // The start point is the tracker's position at the moment the route is first computed. It
        // is not refreshed on later calls while the cache holds a value.
        if (routeInfo == null)
            routeInfo = GeoHelper.getRoute(LocationTracker.getLastLocation(), location);
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }
}
