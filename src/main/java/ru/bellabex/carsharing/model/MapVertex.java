package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A route position paired with the rent state of the history entry it comes from. state is
 * stored as given and is not checked.
 */
public class MapVertex {

    private int state;
    private LatLng position;

    public MapVertex(LatLng position, int state) {
        this.state = state;
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public LatLng getPosition() {
        return position;
    }

}
