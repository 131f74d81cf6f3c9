/* Stand-in for Google Play services' CameraUpdateFactory (not available here): makes camera moves. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 1.0f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, -1.0f);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0.0f);
    }
}
