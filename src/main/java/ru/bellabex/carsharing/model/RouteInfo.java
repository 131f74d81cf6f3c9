package ru.bellabex.carsharing.model;

/**
 * A route with its position in a list and a display label. All fields are fixed at construction.
 */
public class RouteInfo {

    private Route route;
    private int index;
    private String label;

    public RouteInfo(Route route, int index, String label) {
        this.route = route;
        this.index = index;
        this.label = label;
    }

    public Route getRoute() {
        return route;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

}
