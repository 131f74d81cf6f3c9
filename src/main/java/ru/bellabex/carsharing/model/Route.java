package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds either a coordinate list or a segment list. Each constructor sets only one of them, and
 * the other stays null.
 */
public class Route {

    private LinkedList<LatLng> coordinates;
    private LinkedList<MapVertex> segments;

    public Route() {
        segments = new LinkedList<>();
    }

    /**
     * Copies the list, so later changes to the argument don't reach the route.
     */
    public Route(List<LatLng> coordinates) {
        this.coordinates = new LinkedList<>();
        this.coordinates.addAll(coordinates);
    }

    public void addSegment(LatLng position, int order) {
        // Null positions are dropped silently.
        if (position != null) {
            segments.add(new MapVertex(position, order));
        }
    }

    public LinkedList<LatLng> getCoordinates() {
        return coordinates;
    }

    public LinkedList<MapVertex> getSegments() {
        return segments;
    }

    /**
     * Throws NoSuchElementException when there are no segments.
     */
    public MapVertex getFirstSegment() {
        return segments.getFirst();
    }

    public MapVertex getLastSegment() {
        return segments.getLast();
    }

}
