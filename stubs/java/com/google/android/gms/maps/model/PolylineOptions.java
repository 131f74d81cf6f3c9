/* Stand-in for Google Play services' maps PolylineOptions (not available here): the settings of a line to add. */
package com.google.android.gms.maps.model;

public final class PolylineOptions {

    /**
     * Points, width and color are all dropped here, unlike the real PolylineOptions, which keeps
     * them.
     */
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
