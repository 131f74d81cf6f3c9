/* Stand-in for Google Play services' OnMapReadyCallback (not available here). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
