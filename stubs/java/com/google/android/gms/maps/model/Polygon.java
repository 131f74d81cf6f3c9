/* Stand-in for Google Play services' maps Polygon (not available here): an area the map keeps (no drawing). */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

    private final List<Polygon> owner;
    private boolean visible;

    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        this.visible = options.isVisible();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
