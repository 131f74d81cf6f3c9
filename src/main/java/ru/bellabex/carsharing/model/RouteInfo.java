package ru.bellabex.carsharing.model;

/**
 * A route with its length in metres and its walking time in whole minutes, as text. All fields are
 * fixed at construction.
 */
public class RouteInfo {

    private Route route;
    private int distance;
    private String duration;

    public RouteInfo(Route route, int distance, String duration) {
        this.route = route;
        this.distance = distance;
        this.duration = duration;
    }

    public Route getRoute() {
        return route;
    }

    public String getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

}
