/*
 * Wraps a VehicleSelectAdapter in the infinite-scroll pager adapter and keeps its own reference to
 * it, so pager positions can be mapped back to cars.
 */
package ru.bellabex.carsharing.fragments.map;

import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.views.pager.InfiniteScrollAdapter;

public class VehicleSelectPagerAdapter extends InfiniteScrollAdapter<VehicleSelectAdapter.VehicleSelectHolder> {

    private VehicleSelectAdapter selectAdapter;

    private VehicleSelectPagerAdapter(VehicleSelectAdapter adapter) {
        super(adapter);
        selectAdapter = adapter;
    }

    public static VehicleSelectPagerAdapter create(VehicleSelectAdapter selectAdapter) {
        return new VehicleSelectPagerAdapter(selectAdapter);
    }

    /**
     * toAdapterPosition first reduces the pager position to an index in the wrapped list.
     */
    public Car getVehicle(int position) {
        return selectAdapter.getVehicle(toAdapterPosition(position));
    }

    /**
     * Turns the car's adapter index into the nearest pager position. An absent car gives -1.
     */
    public int indexOf(Car vehicle) {
        int index = selectAdapter.indexOf(vehicle);
        return index == -1 ? -1 : getClosestPosition(index);
    }
}
