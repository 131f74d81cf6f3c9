/* Stand-in for Google Play services' maps Marker (not available here): a marker the map keeps (no drawing). */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private final BitmapDescriptor icon;
    private boolean visible;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The rotation is dropped in this stub, whereas the real Marker turns its icon clockwise by
     * this many degrees.
     */
    public void setRotation(float rotation) {
    }

    public void remove() {
        owner.remove(this);
    }
}
