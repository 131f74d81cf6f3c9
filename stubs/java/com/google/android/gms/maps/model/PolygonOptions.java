/* Stand-in for Google Play services' maps PolygonOptions (not available here): the settings of an area to add. */
package com.google.android.gms.maps.model;

public final class PolygonOptions {

    private boolean visible = true;

    /**
     * Points and colors are dropped in this stub, whereas the real PolygonOptions keeps them for
     * drawing.
     */
    public PolygonOptions add(LatLng point) {
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
