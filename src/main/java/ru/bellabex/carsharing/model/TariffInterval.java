/*
 * Holds one priced time interval of a tariff. Its values stay strings and are parsed or formatted
 * on each read.
 */
package ru.bellabex.carsharing.model;

import ru.bellabex.carsharing.helpers.FormatUtils;

public class TariffInterval {

    private String minutes;
    private String cost;
    private boolean selected;

    public TariffInterval(String minutes, String cost, boolean selected) {
        this.minutes = minutes;
        this.cost = cost;
        this.selected = selected;
    }

    public int getMinutes() {
        // Parses on every call and throws NumberFormatException if minutes is not an integer.
        return Integer.parseInt(minutes);
    }

    public String getCost() {
        return FormatUtils.formatCost(cost);
    }

    public boolean isSelected() {
        return selected;
    }

}
