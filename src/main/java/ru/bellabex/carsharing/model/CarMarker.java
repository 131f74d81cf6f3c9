/*
 * Draws one car on a Google map as seven separate markers stacked on the same point and shows only
 * the subset that fits the current flags. The constructor creates all of them once. setState,
 * setSelected and setVisible each store one flag and then rerun updateVisibility, which works out
 * every marker's visibility from all three flags together. refresh moves all seven markers to the
 * car's current location, and removeMarkers takes them off the map.
 */
package ru.bellabex.carsharing.model;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Содержит маркеры для одного автомобиля
 */
public class CarMarker {

    /**
     * Each marker is added once in the constructor; afterwards this class only moves, shows,
     * hides, rotates or removes it.
     */
    private Marker activeIcon;
    private Marker activeLabel;
    private Marker inactiveIcon;
    private Marker inactiveLabel;
    private Marker shadow;
    private Marker arrow;
    private Marker reservedIcon;
    /**
     * Chooses which markers show: 0 the inactive icon, 1 the active icon, 2 the reserved icon, 3
     * the shadow with the arrow. Any other value hides every icon and shows only the active label
     * when selected.
     */
    private int markerState = 0;
    private Car vehicle;
    /**
     * visible is a master switch over all markers; selected only adds the text labels.
     */
    private boolean visible = true;
    private boolean selected = false;

    public CarMarker(IconGenerator iconFactory, GoogleMap map, Car vehicle) {
        this.vehicle = vehicle;
        // These generator settings carry over to both label bitmaps made below; only the text
        // style is switched between them.
        iconFactory.setContentRotation(-90);
        iconFactory.setRotation(90);
        iconFactory.setBackground((Drawable) null);
        int activeIconRes;
        int inactiveIconRes;
        int reservedIconRes;
        // Brand-specific icons are only used in the bestcar build
        if ("smartwheels".equals("bestcar")) {
            switch (vehicle.getManufacturer().toLowerCase()) {
                case "bmw":
                    activeIconRes = R.drawable.active_bmw;
                    inactiveIconRes = R.drawable.inactive_bmw;
                    reservedIconRes = R.drawable.reserved_bmw;
                    break;
                case "hyundai":
                    activeIconRes = R.drawable.active_hyundai;
                    inactiveIconRes = R.drawable.inactive_hyundai;
                    reservedIconRes = R.drawable.reserved_hyundai;
                    break;
                case "kia":
                    activeIconRes = R.drawable.active_kia;
                    inactiveIconRes = R.drawable.inactive_kia;
                    reservedIconRes = R.drawable.reserved_kia;
                    break;
                case "lada":
                    activeIconRes = R.drawable.active_lada;
                    inactiveIconRes = R.drawable.inactive_lada;
                    reservedIconRes = R.drawable.reserved_lada;
                    break;
                case "lifan":
                    activeIconRes = R.drawable.active_lifan;
                    inactiveIconRes = R.drawable.inactive_lifan;
                    reservedIconRes = R.drawable.reserved_lifan;
                    break;
                case "renault":
                    activeIconRes = R.drawable.active_renault;
                    inactiveIconRes = R.drawable.inactive_renault;
                    reservedIconRes = R.drawable.reserved_renault;
                    break;
                case "volkswagen":
                    activeIconRes = R.drawable.active_vw;
                    inactiveIconRes = R.drawable.inactive_vw;
                    reservedIconRes = R.drawable.reserved_vw;
                    break;
                case "datsun":
                    activeIconRes = R.drawable.active_datsun;
                    inactiveIconRes = R.drawable.inactive_datsun;
                    reservedIconRes = R.drawable.reserved_datsun;
                    break;
                default:
                    activeIconRes = R.drawable.ic_marker_active;
                    inactiveIconRes = R.drawable.ic_marker;
                    reservedIconRes = R.drawable.ic_marker_reserved;
                    break;
            }
        } else {
            activeIconRes = R.drawable.ic_marker_active;
            inactiveIconRes = R.drawable.ic_marker;
            reservedIconRes = R.drawable.ic_marker_reserved;
        }
        // A text style applies to every makeIcon call until it is changed, so the active label
        // gets MarkerLabelActive and the inactive label, made after the switch below, gets
        // MarkerLabel.
        iconFactory.setTextAppearance(R.style.MarkerLabelActive);
        activeIcon = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(activeIconRes))
                .position(vehicle.getLocation())
                .anchor(0.5f, 0.82f)
        );
        // Anchoring the label at x 0 puts its left edge on the car's point, so the text extends to
        // the right; the two leading spaces keep it clear of the icon.
        activeLabel = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("  " + vehicle.getManufacturerModel())))
                .position(vehicle.getLocation())
                .anchor(0.0f, 1.0f)
        );
        iconFactory.setTextAppearance(R.style.MarkerLabel);
        inactiveIcon = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(inactiveIconRes))
                .position(vehicle.getLocation())
                .anchor(0.5f, 0.5f)
        );
        inactiveLabel = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("  " + vehicle.getManufacturerModel())))
                .position(vehicle.getLocation())
                .anchor(0.0f, 0.5f)
        );
        reservedIcon = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(reservedIconRes))
                .position(vehicle.getLocation())
                .anchor(0.5f, 0.82f)
        );
        shadow = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_shadow))
                .position(vehicle.getLocation())
                .anchor(0.5f, 0.4f));
        arrow = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_arrow))
                .position(vehicle.getLocation())
                .anchor(0.5f, 0.6f));
        // Applies the starting flags (state 0, visible, not selected), so a new car shows only the
        // inactive icon.
        updateVisibility();
    }

    private void updateVisibility() {
        activeIcon.setVisible(visible && markerState == 1);
        // Labels need selection: state 1 or 2 shows the active label, state 0 the inactive one,
        // and state 3 shows neither.
        activeLabel.setVisible(visible && selected && markerState != 0 && markerState !=3);
        inactiveIcon.setVisible(visible && markerState == 0);
        inactiveLabel.setVisible(visible && selected && markerState == 0);
        reservedIcon.setVisible(visible && markerState == 2);
        shadow.setVisible(visible && markerState == 3);
        arrow.setVisible(visible && markerState == 3);
    }

    public LatLng getPosition() {
        // Reads from the active icon; because refresh moves all markers together, this is the
        // location from the latest refresh or from creation.
        return activeIcon.getPosition();
    }

    /**
     * Обновлеят местоположение всех маркеров по данным автомобиля
     *
     * @return маркер
     */
    public CarMarker refresh() {
        // Each marker takes the car's location as of this call; nothing here follows later changes
        // to the car, so a moved car needs another refresh.
        activeIcon.setPosition(vehicle.getLocation());
        activeLabel.setPosition(vehicle.getLocation());
        inactiveIcon.setPosition(vehicle.getLocation());
        inactiveLabel.setPosition(vehicle.getLocation());
        reservedIcon.setPosition(vehicle.getLocation());
        shadow.setPosition(vehicle.getLocation());
        arrow.setPosition(vehicle.getLocation());
        return this;
    }

    /**
     * Any int is accepted; values outside 0 to 3 follow the rule on markerState.
     */
    public CarMarker setState(int state) {
        markerState = state;
        updateVisibility();
        return this;
    }

    public CarMarker setSelected(boolean selected) {
        this.selected = selected;
        updateVisibility();
        return this;
    }

    public CarMarker select() {
        return setSelected(true);
    }

    public CarMarker deselect() {
        return setSelected(false);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateVisibility();
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

    /**
     * Only the arrow turns, and it shows only in state 3, so in other states the angle is kept but
     * not seen.
     */
    public void setArrowRotation(float angle) {
        arrow.setRotation(angle);
    }

    public Car getVehicle() {
        return vehicle;
    }

    /**
     * Takes all seven markers made in the constructor off the map.
     */
    public void removeMarkers() {
        activeIcon.remove();
        inactiveIcon.remove();
        arrow.remove();
        shadow.remove();
        reservedIcon.remove();
        activeLabel.remove();
        inactiveLabel.remove();
    }

}
