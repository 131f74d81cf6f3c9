package ru.bellabex.carsharing.model;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static front for a lazily created store of zones. The type constants match ZoneOverlay.colorFor.
 */
public class ZoneRegistry {

    private static final int TYPE_PARKING = 1;
    private static final int TYPE_RENT = 2;
    private static final int TYPE_RESTRICTED = 4;

    private static ZoneStore store;

    public static ZoneStore getStore() {
        if (store == null) {
            store = new ZoneStore();
        }
        return store;
    }

    /**
     * Only empties the list. Shapes already added to a map, and the points held in MapOverlays,
     * stay.
     */
    public static void clearAll() {
        getStore().clear();
    }

    public static void addZone(Context context, JSONObject zone) {
        getStore().add(context, zone);
    }

    public static void drawAll(GoogleMap googleMap) {
        getStore().drawAll(googleMap);
    }

    public static void setParkingVisible(boolean visible) {
        getStore().setVisible(TYPE_PARKING, visible);
    }

    public static void setRentVisible(boolean visible) {
        getStore().setVisible(TYPE_RENT, visible);
    }

    public static void setRestrictedVisible(boolean visible) {
        getStore().setVisible(TYPE_RESTRICTED, visible);
    }

    public static boolean isVisible(int zoneType) {
        return getStore().isVisible(zoneType);
    }

    private static class ZoneStore {

        private ArrayList<ZoneOverlay> zones = new ArrayList<>();

        void clear() {
            zones.clear();
        }

        void add(Context context, JSONObject zone) {
            zones.add(new ZoneOverlay(context, zone));
        }

        void drawAll(GoogleMap googleMap) {
            for (int i = 0; i < zones.size(); i++) {
                zones.get(i).addToMap(googleMap);
            }
        }

        /**
         * Zones not yet drawn have no polygon and are skipped, so this setting does not carry over
         * to a later draw.
         */
        void setVisible(int zoneType, boolean visible) {
            for (ZoneOverlay zone: zones) {
                if (zone.getType() == zoneType) {
                    if (zone.getPolygon() != null) {
                        zone.getPolygon().setVisible(visible);
                    }
                }
            }
        }

        /**
         * The first drawn zone of the given type decides; zones without a polygon (point zones, or
         * not drawn yet) are skipped. Returns false when there is no drawn zone of that type.
         */
        boolean isVisible(int zoneType) {
            for (ZoneOverlay zone: zones) {
                if (zone.getType() == zoneType && zone.getPolygon() != null) {
                    return zone.getPolygon().isVisible();
                }
            }

            return false;
        }

    }

}
