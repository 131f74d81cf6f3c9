/*
 * Holds the single current rent and derives its timer from the server's rent JSON. update sets the
 * state and picks the selected tariff in TariffRegistry. It then finds how long the rent has been
 * in its state from the history list. From that it sets remainingSeconds, either as time left
 * (booking, inspection) or as time spent (overdraft, parking, driving), and tick moves that
 * counter one step per call. MapOverlays uses isActive to decide whether smart vehicle markers may
 * be toggled.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.PrefsUtils;

public class Rent {

    private static final int STATE_INITIAL = 0;
    private static final int STATE_BOOKING_PENDING = 1;
    private static final int STATE_INSPECTION_PENDING = 2;
    private static final int STATE_DRIVING = 3;
    private static final int STATE_PARKING = 4;
    private static final int STATE_BOOKING_OVERDRAFT_PENDING = 6;
    private static final int STATE_INSPECTION_OVERDRAFT_PENDING = 7;

    private String rentId;
    /**
     * Starts at STATE_INITIAL, so isActive is false until update or setState runs.
     */
    private int state = STATE_INITIAL;
    private Car car;
    private int remainingSeconds;
    private int mileageKm;
    private int overdraftMileageMeters;
    private int overdraftMileageKm;
    private int mileageMeters;
    private int priceCents;
    private String imei;
    private boolean driving;

    private static Rent instance;

    private Rent() {

    }

    public static Rent getInstance() {
        if (instance == null) {
            instance = new Rent();
        }
        return instance;
    }

    /**
     * obj must be either an empty JSONArray, meaning no rent, or a JSONObject. In the first case
     * only the state changes, so rentId, the timer and the price keep their previous values.
     * rentCreationTime and the history createdAt values are subtracted directly, and the
     * difference is used as seconds.
     */
    public void update(Context context, Object obj, long rentCreationTime) {
        if (obj instanceof JSONArray && ((JSONArray) obj).length() == 0) {
            this.state = STATE_INITIAL;
        } else {
            JSONObject rent = (JSONObject) obj;
            this.rentId = rent.optString("rentId");
            JSONObject rate = rent.optJSONObject("rate");
            this.state = rent.optInt("state");
            // A null or missing createdAt means the rent has not started, so no tariff is
            // selected, no elapsed time is taken and the price is left as it was.
            boolean rentStarted = !rent.isNull("createdAt");
            long elapsed = 0;

            if (rentStarted) {
                if (rate != null) {
                    int tariffId = rate.optInt("id");
                    // findById gives null for an unknown id, and that null is still stored as the
                    // selected tariff.
                    Tariff tariff = TariffRegistry.getInstance().findById(tariffId);
                    TariffRegistry.getInstance().setSelected(tariff);
                }
            }

            if (rentStarted && rate != null) {
                // Time spent in the current state, taken from the matching history entry
                JSONArray history = rent.optJSONArray("history");
                // Only the first entry with the current state counts; if there is none, elapsed
                // stays 0.
                for (int i = 0; i < history.length(); i++) {
                    JSONObject item = history.optJSONObject(i);
                    if (item.optInt("state") == this.state) {
                        elapsed = rentCreationTime - item.optLong("createdAt");
                        break;
                    }
                }

                if (rent.optJSONObject("car") != null) {
                    this.imei = rent.optJSONObject("car").optJSONObject("device").optString("imei");
                }

                // The price comes from the stored "credit" preference, defaulting to 0, not from
                // the rent JSON.
                setPriceCents(PrefsUtils.getInt(context, "credit", 0));
            }

            Tariff selected = TariffRegistry.getInstance().getSelected();
            switch (this.state) {
                case STATE_BOOKING_PENDING:
                    this.driving = false;
                    // Counts down from bookingTime, which must be a plain integer of minutes: "20"
                    // gives 1200 seconds, minus elapsed. With no selected tariff it starts from 0.
                    this.remainingSeconds = selected != null ? Integer.parseInt(selected.getBookingTime()) * 60 : 0;
                    if (rentStarted) {
                        this.remainingSeconds -= (int) elapsed;
                    }
                    Logger.logDebug("bookingTime: " + this.remainingSeconds);
                    break;
                case STATE_BOOKING_OVERDRAFT_PENDING:
                    this.driving = false;
                    this.remainingSeconds = 0;
                    if (rentStarted) {
                        // Overdraft time counts up from the time already spent in this state; for
                        // example, 90 seconds in gives 90.
                        this.remainingSeconds = (int) elapsed;
                    }
                    Logger.logDebug("bookingOverdraftTime: " + this.remainingSeconds);
                    break;
                case STATE_INSPECTION_PENDING:
                    this.driving = false;
                    // freeStartMinutes must also parse as an integer: "3" with 100 seconds elapsed
                    // gives 180 - 100 = 80.
                    this.remainingSeconds = selected != null ? Integer.parseInt(selected.getFreeStartMinutes()) * 60 : 0;
                    if (rentStarted) {
                        this.remainingSeconds -= (int) elapsed;
                    }
                    Logger.logDebug("inspectionTime: " + this.remainingSeconds);
                    break;
                case STATE_INSPECTION_OVERDRAFT_PENDING:
                    this.driving = false;
                    this.remainingSeconds = 0;
                    if (rentStarted) {
                        this.remainingSeconds = (int) elapsed;
                    }
                    Logger.logDebug("inspectionOverdraftTime: " + this.remainingSeconds);
                    break;
                case STATE_PARKING:
                    // Parking and driving both set the flag that isDrivingMode reads, and both
                    // count up from elapsed. Before the rent has started, elapsed is 0, so they
                    // start at 0.
                    this.driving = true;
                    this.remainingSeconds = (int) elapsed;
                    Logger.logDebug("drivingTime: " + this.remainingSeconds);
                    break;
                case STATE_DRIVING:
                    this.driving = true;
                    this.remainingSeconds = (int) elapsed;
                    Logger.logDebug("drivingTime: " + this.remainingSeconds);
                    break;
            }
        }
    }

    public int getState() {
        return state;
    }

    public String getRentId() {
        return rentId;
    }

    public boolean isActive() {
        // States 0 and 5 mean there is no active rent
        return state != STATE_INITIAL & state != 5;
    }

    public boolean isBooking() {
        return this.state == STATE_BOOKING_PENDING;
    }

    public boolean isBookingOverdraft() {
        return this.state == STATE_BOOKING_OVERDRAFT_PENDING;
    }

    public boolean isInspection() {
        return this.state == STATE_INSPECTION_PENDING;
    }

    public boolean isInspectionOverdraft() {
        return this.state == STATE_INSPECTION_OVERDRAFT_PENDING;
    }

    public boolean isParking() {
        return this.state == STATE_PARKING;
    }

    public boolean isDriving() {
        return this.state == STATE_DRIVING;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setPriceCents(int priceCents) {
        this.priceCents = priceCents;
    }

    /**
     * Integer division drops the remainder: 1599 cents gives 15.
     */
    public int getPriceRubles() {
        return priceCents / 100;
    }

    public int getPriceCents() {
        return priceCents;
    }

    public String getCarImei() {
        return imei;
    }

    public int getMileageMeters() {
        return mileageMeters;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void setMileageMeters(int mileageMeters) {
        this.mileageMeters = mileageMeters;
    }

    public void setMileageKm(int mileageKm) {
        this.mileageKm = mileageKm;
    }

    public void setOverdraftMileageMeters(int overdraftMileageMeters) {
        this.overdraftMileageMeters = overdraftMileageMeters;
    }

    public void setOverdraftMileageKm(int overdraftMileageKm) {
        this.overdraftMileageKm = overdraftMileageKm;
    }

    /**
     * Booking and inspection count down; every other state counts up.
     */
    public int tick() {
        // The countdown is not stopped at zero; further ticks take it below zero.
        if (isBooking() || isInspection()) {
            this.remainingSeconds--;
        } else {
            this.remainingSeconds++;
        }

        return this.remainingSeconds;
    }

    /**
     * Reads the car set through setCar; update never sets it.
     */
    public boolean hasSmartVehicle() {
        return VehicleRegistry.isSmartVehicle(car);
    }

    public boolean isDrivingMode() {
        return driving;
    }

    /**
     * The rent-finish message is sent only after the IP lookup ends, whether or not it succeeded,
     * and it is sent from the lookup's background thread.
     */
    public static void sendRentFinish(final Context context) {
        IpAddressFetcher.fetchIp(new IpAddressFetcher.Callback() {
            @Override
            public void onDone() {
                RabbitService.sendMessage(context, RabbitRequest.rentFinish());
            }
        });
    }

}
