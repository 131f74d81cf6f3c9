/*
 * Builds one map zone from server JSON. Polygon zones get hidden PolygonOptions, which addToMap
 * later turns into a Polygon filled with a colour chosen by type. Point zones instead add their
 * points to the shared MapOverlays lists and never get a polygon. ZoneRegistry keeps these objects
 * and reads their type and polygon to show, hide or query zones.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.smartwheels.R;

public class ZoneOverlay {

    private Polygon polygon;
    private PolygonOptions polygonOptions;
    private int type;
    private String name;

    public ZoneOverlay(Context context, JSONObject zone) {
        this.type = zone.optInt("type");
        this.name = zone.optString("name");
        // location, params and paths must all be present for every shape type, because the chained
        // calls are dereferenced without null checks.
        JSONArray points = zone.optJSONObject("location").optJSONObject("params").optJSONArray("paths");

        // Only the shape types "polygon" and "point" are handled; any other leaves both
        // polygonOptions and polygon null.
        if (zone.optJSONObject("location").optString("shape_type").equals("polygon")) {
            this.polygonOptions = new PolygonOptions();

            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                polygonOptions.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
            }

            // The polygon starts hidden, so it appears only after ZoneRegistry sets its type
            // visible.
            polygonOptions.visible(false)
                   .strokeColor(Color.WHITE)
                   .fillColor(ContextCompat.getColor(context, this.colorFor(this.type)));
        } else if (zone.optJSONObject("location").optString("shape_type").equals("point")) {
            // Point zones create no overlay of their own, so polygon stays null. Only types 3, 6
            // and 5 are recorded; points of other types are dropped.
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                switch (type) {
                    case 3:
                        MapOverlays.getInstance().otherPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                        break;
                    case 6:
                        MapOverlays.getInstance().parkPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                        break;
                    case 5:
                        MapOverlays.getInstance().gasPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                        break;
                }
            }
        }
    }

    public int getType() {
        return this.type;
    }

    /**
     * Null until addToMap runs with a map, and always null for point zones.
     */
    public Polygon getPolygon() {
        return this.polygon;
    }

    /**
     * Adds the shape once. Clearing polygonOptions afterwards turns repeated calls into no-ops.
     * With a null map the shape stays pending for the next call.
     */
    public void addToMap(GoogleMap googleMap) {
        if (this.polygonOptions != null) {
            if (googleMap != null) {
                this.polygon = googleMap.addPolygon(this.polygonOptions);
                this.polygonOptions = null;
            }
        }
    }

    /**
     * Types 1, 2 and 4 map to colour resources; every other type, including 3, 5 and 6, falls
     * through to 0.
     */
    private int colorFor(int type) {
        switch (type) {
            case 1:
                return R.color.parkingZone;
            case 2:
                return R.color.rentZone;
            case 4:
                return R.color.restrictedZone;
            case 5:
            case 6:
            case 3:
        }

        return 0;
    }

}
