package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds either a coordinate list or a vertex list. Each constructor sets only one of them, and
 * the other stays null.
 */
public class Route {

    private LinkedList<LatLng> coordinates;
    private LinkedList<MapVertex> vertices;

    public Route() {
        vertices = new LinkedList<>();
    }

    /**
     * Copies the list, so later changes to the argument don't reach the route.
     */
    public Route(List<LatLng> coordinates) {
        this.coordinates = new LinkedList<>();
        this.coordinates.addAll(coordinates);
    }

    public void addVertex(LatLng position, int state) {
        // Null positions are dropped silently.
        if (position != null) {
            vertices.add(new MapVertex(position, state));
        }
    }

    public LinkedList<LatLng> getCoordinates() {
        return coordinates;
    }

    public LinkedList<MapVertex> getVertices() {
        return vertices;
    }

    /**
     * Throws NoSuchElementException when there are no vertices.
     */
    public MapVertex getFirstVertex() {
        return vertices.getFirst();
    }

    public MapVertex getLastVertex() {
        return vertices.getLast();
    }

}
