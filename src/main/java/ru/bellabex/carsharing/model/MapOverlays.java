/*
 * Keeps the map markers for point zones and the car markers in one shared object. ZoneOverlay
 * fills the three point lists; addMarkers then turns each point into a hidden marker on the map.
 * setVisible and isVisible toggle or read these markers by zone type: 6 selects park markers, 3
 * other markers and 5 gas markers. Showing park markers also hides smart vehicles, and hiding them
 * shows the vehicles again.
 */
package ru.bellabex.carsharing.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedList;

import ru.bellabex.carsharing.smartwheels.R;

public class MapOverlays {

    public ArrayList<LatLng> parkPoints = new ArrayList<>();
    public ArrayList<LatLng> otherPoints = new ArrayList<>();
    public ArrayList<LatLng> gasPoints = new ArrayList<>();

    private ArrayList<Marker> parkMarkers = new ArrayList<>();
    private ArrayList<Marker> otherMarkers = new ArrayList<>();
    private ArrayList<Marker> gasMarkers = new ArrayList<>();

    public LinkedList<CarMarker> overlays = new LinkedList<>();

    private static MapOverlays instance;

    public static MapOverlays getInstance() {
        if (instance == null) {
            instance = new MapOverlays();
        }
        return instance;
    }

    /**
     * Reads only the first marker of the group, so it relies on setVisible keeping the whole group
     * alike. An empty group or an unknown type gives false.
     */
    public boolean isVisible(int zoneType) {
        boolean visible = false;

        switch (zoneType) {
            case 6:
                if (!parkMarkers.isEmpty()) {
                    visible = parkMarkers.get(0).isVisible();
                }
                break;
            case 3:
                if (!otherMarkers.isEmpty()) {
                    visible = otherMarkers.get(0).isVisible();
                }
                break;
            case 5:
                if (!gasMarkers.isEmpty()) {
                    visible = gasMarkers.get(0).isVisible();
                }
                break;
        }

        return visible;
    }

    public void setVisible(boolean visible, int zoneType) {
        switch (zoneType) {
            case 6:
                for (Marker m: parkMarkers) {
                    m.setVisible(visible);
                }

                // Park markers and smart vehicles are shown in turn, so passing true here hides
                // the vehicles.
                setSmartVehiclesVisible(!visible);
                break;
            case 3:
                for (Marker m: otherMarkers) {
                    m.setVisible(visible);
                }

                break;
            case 5:
                for (Marker m: gasMarkers) {
                    m.setVisible(visible);
                }
                break;
        }
    }

    public void setSmartVehiclesVisible(boolean visible) {
        // While a rent is active, the car markers are left unchanged.
        if (!Rent.getInstance().isActive()) {
            for (CarMarker marker : overlays) {
                if (VehicleRegistry.isSmartVehicle(marker.getVehicle())) {
                    marker.setVisible(visible);
                }
            }
        }
    }

    /**
     * Each call adds new markers for every point without removing earlier ones, so calling it
     * twice puts duplicates on the map.
     */
    public void addMarkers(GoogleMap googleMap) {
        for (LatLng point : parkPoints) {
            parkMarkers.add(googleMap.addMarker(buildMarker(point, R.drawable.park_marker)));
        }

        for (LatLng point : gasPoints) {
            gasMarkers.add(googleMap.addMarker(buildMarker(point, R.drawable.gas_marker)));
        }

        for (LatLng point : otherPoints) {
            otherMarkers.add(googleMap.addMarker(buildMarker(point, R.drawable.ru)));
        }
    }

    private MarkerOptions buildMarker(LatLng point, int resId) {
        // Markers start hidden and stay hidden until setVisible. The anchor places the point at
        // the horizontal centre of the icon, 82% of the way down.
        return new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(resId)).position(point).visible(false).anchor(0.5F, 0.82F);
    }

}
