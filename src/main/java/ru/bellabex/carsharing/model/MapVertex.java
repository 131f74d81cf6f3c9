package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A position paired with its place in a route. order is stored as given and is not checked for
 * uniqueness.
 */
public class MapVertex {

    private int order;
    private LatLng position;

    public MapVertex(LatLng position, int order) {
        this.order = order;
        this.position = position;
    }

    public int getOrder() {
        return order;
    }

    public LatLng getPosition() {
        return position;
    }

}
