/*
 * Runs the vehicle list of the map screen and keeps the map's other vehicle views in step with it.
 * updateVehicles clears and refills the list held in vehicles, then pushes one DiffUtil result to
 * the list adapter, mapFragment.vehicleSelector and mapFragment.cardsAdapter; sortVehicles
 * reorders the same list in place. Header buttons switch between list and map, and the list opens
 * only when VehicleRegistry has vehicles. Choosing a car closes the list and focuses its marker.
 * Swipe refresh asks for a new car list for the tracker's address, and the back key closes the
 * list before leaving.
 */
package ru.bellabex.carsharing.fragments.map;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.bellabex.carsharing.dialogs.SortDialog;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.CarMarker;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class VehicleListController implements VehicleListAdapter.OnVehicleClickListener {

    private View rootView;
    private MapFragment mapFragment;

    private VehicleListAdapter adapter;
    private ArrayList<Car> vehicles;

    VehicleListController(View rootView, MapFragment mapFragment) {
        this.rootView = rootView;
        this.mapFragment = mapFragment;

        // This one list object is handed to the adapter below and returned by getVehicles. It is
        // changed in place and never replaced.
        vehicles = new ArrayList<>();

        // setupBackKey needs mapFragment.getView() to be non-null. If it is null here, the back key
        // is never handled.
        setupBackKey();
        setupList();
        setupSorting();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupList() {
        final RecyclerView recyclerView = rootView.findViewById(R.id.cars_list_recycler);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mapFragment.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VehicleListAdapter(vehicles, this);
        recyclerView.setAdapter(adapter);

        mapFragment.binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The address is read at each refresh, not when the listener is set.
                mapFragment.sendRabbitRequest(RabbitRequest.carList(mapFragment.locationTracker.getAddress()));
            }
        });

        mapFragment.binding.mapHeader.setOnListButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads VehicleRegistry, not this class's own list.
                if( VehicleRegistry.getInstance().vehicles.size() == 0 )
                    return;
                // Opening always starts at the top. The map controls, cards pager and booking
                // panel are hidden while the list covers the map.
                recyclerView.scrollToPosition(0);
                mapFragment.binding.vehicleListContainer.setVisibility(View.VISIBLE);
                mapFragment.binding.mapHeader.highlightListButton();
                mapFragment.binding.mapHeader.showSortingButton();
                mapFragment.hideMapControls();
                mapFragment.hideCardsPager();
                mapFragment.bookingPanel.hide();
            }
        });

        mapFragment.binding.mapHeader.setOnMapButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideList();
            }
        });
    }

    public void updateVehicles(ArrayList<Car> data) {
        // The diff must run before the clear: the callback holds vehicles itself as the old list,
        // so clearing first would compare the new data with itself. Moves are not detected
        // (false).
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new VehicleDiffCallback(vehicles, data), false);
        vehicles.clear();
        vehicles.addAll(data);
        // One result is dispatched to three adapters, so each must have shown the old list before
        // this call, or their positions will not match.
        result.dispatchUpdatesTo(adapter);
        result.dispatchUpdatesTo(mapFragment.vehicleSelector);
        result.dispatchUpdatesTo(mapFragment.cardsAdapter);
    }

    /**
     * The sort button opens SortDialog, and the chosen type is applied by sortVehicles.
     */
    private void setupSorting() {
        mapFragment.binding.mapHeader.setOnSortingButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortDialog.show(new SortDialog.OnSortSelectedListener() {
                    @Override
                    public void onSelected(int type) {
                        sortVehicles(type);
                    }
                }, mapFragment.getFragmentManager());
            }
        });
    }

    /**
     * Sorts the shared list in place. An unknown type leaves the order unchanged but still
     * refreshes the adapters.
     */
    private void sortVehicles(int type) {
        switch (type) {
            case 0:
                // Sorts by IMEI ascending using String.compareTo, so the order is by characters,
                // not by number.
                Collections.sort(vehicles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByImei((Car)o1, (Car)o2);
                    }

                    public int compareByImei(Car first, Car second) {
                        return first.getImei().compareTo(second.getImei());
                    }
                });
                break;

            case 1:
                Collections.sort(vehicles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByDistance((Car)o1, (Car)o2);
                    }

                    public int compareByDistance(Car first, Car second) {
                        // Ascending by route distance. Cars without a route (no geo server) go last.
                        if (first.getRouteInfo() == null || second.getRouteInfo() == null) {
                            return Boolean.compare(first.getRouteInfo() == null, second.getRouteInfo() == null);
                        }
                        return Integer.valueOf(first.getRouteInfo().getDistance()).compareTo(Integer.valueOf(second.getRouteInfo().getDistance()));
                    }
                });
                break;

            case 2:
                Collections.sort(vehicles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByFuelTank((Car)o1, (Car)o2);
                    }

                    public int compareByFuelTank(Car first, Car second) {
                        String fst = first.getFuelTank();
                        String snd = second.getFuelTank();
                        // The text "null" counts as 0. The sort is descending by fuel: "30",
                        // "null", "55" becomes 55, 30, null. Any other non-integer text makes
                        // parseInt throw.
                        fst = fst.equals("null") ? "0" : fst;
                        snd = snd.equals("null") ? "0" : snd;
                        return Integer.valueOf(Integer.parseInt(snd)).compareTo(Integer.valueOf(Integer.parseInt(fst)));
                    }
                });
                break;
        }
        // The order changed in place with no diff result, so the list adapter is refreshed in
        // full.
        adapter.notifyDataSetChanged();
        // The cards show the same list; their pager adapter follows the selector.
        mapFragment.vehicleSelector.notifyDataSetChanged();
    }

    @Override
    public void onVehicleClick(Car car) {
        // The list closes before the map moves to the chosen car's marker.
        hideList();
        CarMarker marker = mapFragment.findMarker(car);
        mapFragment.focusMarker(marker);
    }

    public ArrayList<Car> getVehicles() {
        return vehicles;
    }

    private void setupBackKey() {
        // Without a fragment view nothing is installed. Focus in touch mode is needed for the view
        // to receive key events.
        if (mapFragment.getView() != null) {
            mapFragment.getView().setFocusableInTouchMode(true);
            mapFragment.getView().requestFocus();
            mapFragment.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on the key's release rather than its press, and consumes it. When the
                    // list is shown, it takes the back key before the activity does.
                    if ((event.getAction() != KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (mapFragment.binding.vehicleListContainer.getVisibility() == View.VISIBLE) {
                            hideList();
                        } else {
                            mapFragment.getActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void hideList() {
        mapFragment.binding.vehicleListContainer.setVisibility(View.INVISIBLE);
        mapFragment.binding.mapHeader.highlightMapButton();
        mapFragment.binding.mapHeader.hideSortingButton();

        // Map controls return only when the account status is not "0".
        if( UserAccountHelper.getStatus(mapFragment.getContext()).equals("0") == false )
            mapFragment.showMapControls();
        // The cards pager comes back whatever the account status is.
        mapFragment.showCardsPager();
    }

    /**
     * Compares the list as it was before an update with the incoming data; it is read only during
     * DiffUtil.calculateDiff.
     */
    private class VehicleDiffCallback extends DiffUtil.Callback {

        private ArrayList<Car> oldList;
        private ArrayList<Car> newList;

        VehicleDiffCallback(ArrayList<Car> oldList, ArrayList<Car> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Vehicles are matched across the two lists by IMEI.
            Car oldCar = oldList.get(oldItemPosition);
            Car newCar = newList.get(newItemPosition);
            return oldCar.getImei().equals(newCar.getImei());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are compared with Car.equals, so an unchanged car is not rebound.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }
}
