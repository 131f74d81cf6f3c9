/*
 * Describes one rental tariff, built either from server JSON or, through the package-private
 * constructor and chained setters, from the built-in defaults in TariffRegistry. Costs are kept as
 * the raw strings received and are formatted on read; for the smartwheels flavor, driving and
 * parking costs are returned raw. The JSON constructor also picks the winter or summer free-start
 * minutes for the rent time. It then builds the interval list, marking as selected each interval
 * whose cost equals the driving cost.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;

public class Tariff {

    private int id;
    private String title;
    private String description;
    private String drivingCost;
    private String parkingCost;
    private String additionalMileage;
    private boolean defaultRate;
    private String freeMileage;
    private int calculationType;
    /**
     * Defaults to "0" so that tariffs made by the no-argument constructor can still format their
     * overdraft costs.
     */
    private String bookingOverdraftCost = "0";
    private String inspectionOverdraftCost = "0";
    private String insuranceCost;

    private String freeStartMinutes;
    private String freeStartSummerMinutes;
    private String freeStartWinterMinutes;
    private long winterFrom;
    private long winterTo;

    private String bookingTime;
    private ArrayList<TariffInterval> intervals = new ArrayList<>();

    /**
     * Every field not set through the setters stays null, apart from the "0" overdraft costs and
     * the empty interval list.
     */
    Tariff() {

    }

    public Tariff(JSONObject tariff, long rentCreationTime) {
        this.id = tariff.optInt("id");
        this.title = tariff.optString("title");
        this.description = tariff.optString("description");
        this.defaultRate = tariff.optBoolean("isDefault");
        this.calculationType = tariff.optInt("calculationType");
        this.freeMileage = tariff.optString("freeMileage");
        this.drivingCost = tariff.optString("costDriving");
        this.parkingCost = tariff.optString("costParking");
        this.additionalMileage = tariff.optString("costAdditionalMileage");
        // isNull is true both for a missing key and for a JSON null, so either gives "0".
        this.bookingOverdraftCost = tariff.isNull("bookingOverdraftCost") ? "0" : tariff.optString("bookingOverdraftCost");
        this.inspectionOverdraftCost = tariff.isNull("inspectionOverdraftCost") ? "0" : tariff.optString("inspectionOverdraftCost");
        this.insuranceCost = tariff.optString("costInsurance");
        this.bookingTime = tariff.optString("timeOfBooking");
        this.freeStartSummerMinutes = tariff.optString("freeStartSummerMinutes");
        this.freeStartWinterMinutes = tariff.optString("freeStartWinterMinutes");
        this.winterFrom = tariff.optLong("winterTimeFrom");
        this.winterTo = tariff.optLong("winterTimeTo");
        // Picks the winter value when DateUtils.isWithinPeriod places rentCreationTime within
        // winterFrom..winterTo, and the summer value otherwise.
        this.freeStartMinutes = DateUtils.isWithinPeriod(winterFrom, winterTo, rentCreationTime) ? freeStartWinterMinutes : freeStartSummerMinutes;

        JSONObject schema = tariff.optJSONObject("calculationSchema");
        if (schema != null) {
            JSONObject intervals = schema.optJSONObject("intervals");
            // An empty intervals object has no names(), so it adds no interval.
            if (intervals != null && intervals.length() > 0) {
                JSONArray keys = intervals.names();
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject intervalCfg = intervals.optJSONObject(keys.optString(i));
                    JSONObject interval = intervalCfg.optJSONObject("interval");
                    // An interval is marked selected only on an exact string match with
                    // drivingCost: "20" matches "20", but "20" does not match "20.0".
                    this.intervals.add(new TariffInterval(
                            interval.optString("interval_in_minutes"),
                            interval.optString("interval_cost"),
                            drivingCost.equals(interval.optString("interval_cost"))));
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDrivingCost() {
        // The smartwheels flavor shows the raw value; other flavors go through formatCost.
        if ("smartwheels".equals(App.flavorName)) {
            return drivingCost;
        }

        return FormatUtils.formatCost(drivingCost);
    }

    /**
     * Returns the first selected interval, or null when none matched or there are no intervals.
     */
    public TariffInterval getSelectedInterval() {
        for (TariffInterval interval: intervals) {
            if (interval.isSelected()) {
                return interval;
            }
        }

        return null;
    }

    public String getParkingCost() {
        if ("smartwheels".equals(App.flavorName)) {
            return parkingCost;
        }

        return FormatUtils.formatCost(parkingCost);
    }

    /**
     * Read by Rent.update to start the inspection countdown, so it must hold an integer there.
     */
    public String getFreeStartMinutes() {
        return freeStartMinutes;
    }

    /**
     * Setters return this so that TariffRegistry.loadDefaults can chain them.
     */
    public Tariff setParkingCost(String parkingCost) {
        this.parkingCost = parkingCost;
        return this;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public Tariff setFreeMileage(String freeMileage) {
        this.freeMileage = freeMileage;
        return this;
    }

    public String getFreeMileage() {
        return freeMileage;
    }

    public String getAdditionalMileage() {
        // Divides the stored value by 100 using integer division: "500" gives "5", and "550" also
        // gives "5". Throws NumberFormatException when the value is not an integer.
        return String.valueOf(Integer.parseInt(additionalMileage) / 100);
    }

    public Tariff setAdditionalMileage(String additionalMileage) {
        this.additionalMileage = additionalMileage;
        return this;
    }

    public Tariff setDefaultRate(boolean defaultRate) {
        this.defaultRate = defaultRate;
        return this;
    }

    public int getId() {
        return id;
    }

    public Tariff setId(int id) {
        this.id = id;
        return this;
    }

    public Tariff setTitle(String title) {
        this.title = title;
        return this;
    }

    public Tariff setDrivingCost(String drivingCost) {
        this.drivingCost = drivingCost;
        return this;
    }

    public Tariff setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
        return this;
    }

    public String getBookingOverdraftCost() {
        // Unlike the driving and parking costs, overdraft costs are always formatted, whatever the
        // flavor.
        return FormatUtils.formatCost(bookingOverdraftCost);
    }

    public String getInspectionOverdraftCost() {
        return FormatUtils.formatCost(inspectionOverdraftCost);
    }

    public Tariff setFreeStartMinutes(String freeStartMinutes) {
        this.freeStartMinutes = freeStartMinutes;
        return this;
    }

    public ArrayList<TariffInterval> getIntervals() {
        return intervals;
    }

}
