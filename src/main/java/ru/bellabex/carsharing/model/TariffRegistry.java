/*
 * Keeps the shared list of tariffs and the one currently selected, which Rent.update sets by id
 * through findById. loadDefaults replaces the list with four built-in tariffs.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

public class TariffRegistry {

    public ArrayList<Tariff> tariffs = new ArrayList<>();
    private Tariff selected;

    private static TariffRegistry instance;

    public static TariffRegistry getInstance() {
        if (instance == null) {
            instance = new TariffRegistry();
        }
        return instance;
    }

    /**
     * Scans the list in order and returns the first tariff with that id, or null.
     */
    public Tariff findById(int id) {
        for (Tariff tariff: tariffs) {
            if (tariff.getId() == id) {
                return tariff;
            }
        }

        return null;
    }

    public Tariff getSelected() {
        return selected;
    }

    public void setSelected(Tariff tariff) {
        this.selected = tariff;
    }

    public void loadDefaults() {
        // The list is cleared first, but selected is not reset, so it may still hold a tariff that
        // is no longer in the list.
        tariffs.clear();
        // Only this first tariff is marked as the default. Its additionalMileage of "500" reads
        // back as "5" through getAdditionalMileage.
        tariffs.add(new Tariff().setId(127).setTitle("Минутный").setDrivingCost("20").setParkingCost("3").setBookingTime("20").setFreeMileage("0").setAdditionalMileage("500").setDefaultRate(true).setFreeStartMinutes("3"));
        tariffs.add(new Tariff().setId(136).setTitle("Часовой").setDrivingCost("32").setParkingCost("10").setBookingTime("20").setFreeMileage("1").setAdditionalMileage("500").setFreeStartMinutes("5"));
        tariffs.add(new Tariff().setId(140).setTitle("Суточный").setDrivingCost("72").setParkingCost("11").setBookingTime("20").setFreeMileage("5").setAdditionalMileage("500").setFreeStartMinutes("1"));
        tariffs.add(new Tariff().setId(143).setTitle("Недельный").setDrivingCost("40").setParkingCost("11").setBookingTime("20").setFreeMileage("10").setAdditionalMileage("500").setFreeStartMinutes("7"));
    }

}
