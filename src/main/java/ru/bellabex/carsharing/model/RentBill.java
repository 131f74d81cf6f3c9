/*
 * Holds the totals of the last finished rent bill, copied from a JSON object by update and handed
 * out as display text. Seconds go through DateUtils.formatDuration and the money amounts through
 * FormatUtils.formatCents. A single shared instance is overwritten by each update.
 */
package ru.bellabex.carsharing.model;

import org.json.JSONObject;

import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;

public class RentBill {

    private String rentId;
    private int bonusesSpent;
    private int creditInFraction;
    private int drivingSeconds;
    private int parkingSeconds;
    private int drivingCredit;
    private int parkingCredit;
    private int bookingOverdraftSeconds;
    private int inspectionOverdraftSeconds;
    private int bookingOverdraftCredit;
    private int inspectionOverdraftCredit;

    private static RentBill instance;

    /**
     * Created on first call. Until update runs, the getters show only zero values.
     */
    public static RentBill getInstance() {
        if (instance == null) {
            instance = new RentBill();
        }
        return instance;
    }

    /**
     * Every field is replaced on each call. optInt gives 0 for a missing or non-numeric key, so an
     * absent value reads as zero rather than keeping the old one.
     */
    public void update(JSONObject jsonObject) {
        this.rentId = jsonObject.optString("rentId");
        this.bonusesSpent = jsonObject.optInt("bonusesSpent");
        this.creditInFraction = jsonObject.optInt("creditInFraction");
        this.drivingSeconds = jsonObject.optInt("drivingInSeconds");
        this.parkingSeconds = jsonObject.optInt("parkingInSeconds");
        this.parkingCredit = jsonObject.optInt("parkingCreditInFraction");
        this.drivingCredit = jsonObject.optInt("drivingCreditInFraction");
        this.bookingOverdraftSeconds = jsonObject.optInt("bookingOverdraftInSeconds");
        this.inspectionOverdraftSeconds = jsonObject.optInt("inspectionOverdraftInSeconds");
        this.bookingOverdraftCredit = jsonObject.optInt("bookingOverdraftCreditInFraction");
        this.inspectionOverdraftCredit = jsonObject.optInt("inspectionOverdraftCreditInFraction");
    }

    public String getDrivingTime() {
        return DateUtils.formatDuration(drivingSeconds);
    }

    public String getParkingTime() {
        return DateUtils.formatDuration(parkingSeconds);
    }

    public String getCreditText() {
        return FormatUtils.formatCents(creditInFraction);
    }

    public String getDrivingCreditText() {
        return FormatUtils.formatCents(drivingCredit);
    }

    public String getParkingCreditText() {
        return FormatUtils.formatCents(parkingCredit);
    }

    /**
     * Bonuses are shown as the plain integer, without money formatting.
     */
    public String getBonusesSpentText() {
        return String.valueOf(bonusesSpent);
    }

}
