/*
 * Runs the main map screen. It shows the filtered vehicles as map markers and as swipeable cards,
 * draws a route to the selected one, and switches the panels between three screen states:
 * browsing, a booked car and a running rent. Server replies arrive in onResponse keyed by a type
 * string, and they move the screen through setState, refreshVehicles and the rent switch. Results
 * from the filters screen, the QR scanner and the booking modal come back through
 * onActivityResult. One Handler runs both the minute-long vehicle refresh and the one-second rent
 * timer. Most methods read and replace the shared selection in selectedMarker and vehicleMarkers.
 */
package ru.bellabex.carsharing.fragments.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.ui.IconGenerator;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.Pivot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.FinishRentActivity;
import ru.bellabex.carsharing.activities.filters.CarsFiltersActivity;
import ru.bellabex.carsharing.binding.MapScreenBaseBinding;
import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.dialogs.ErrorDialog;
import ru.bellabex.carsharing.dialogs.SettingsDialog;
import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.helpers.GeoHelper.RouteTask;
import ru.bellabex.carsharing.model.CarMarker;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.FilterState;
import ru.bellabex.carsharing.model.MapOverlays;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.RentBill;
import ru.bellabex.carsharing.model.RouteInfo;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.ZoneRegistry;
import ru.bellabex.carsharing.services.ble.BleConnection;
import ru.bellabex.carsharing.services.ble.messages.AccessMessage;
import ru.bellabex.carsharing.services.ble.messages.Message;
import ru.bellabex.carsharing.services.qrcode.QrCodeActivity;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.ui.DensityUtils;
import ru.bellabex.carsharing.views.pager.CardPager;
import ru.bellabex.carsharing.views.vehicle.VehicleDetailsView;
import ru.bellabex.carsharing.views.vehicle.VehicleRentedView;

/**
 * Acts as its own marker-click listener, map-ready callback and periodic refresh task. The
 * Runnable role is what scheduleRefresh, cancelRefresh and run post to and remove from handler.
 */
public class MapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, Runnable {

    /**
     * Bound in onViewCreated from the inflated layout, and every view access in this fragment goes
     * through it.
     */
    public MapScreenBaseBinding binding;
    /**
     * Kept from onViewCreated because onMapReady runs later, once the map has loaded
     * asynchronously, and needs it to restore the camera saved by onSaveInstanceState.
     */
    private Bundle savedState;
    private GoogleMap map;
    /**
     * Records which side of the zoom threshold of 13 the markers were last switched to. The
     * camera-idle listener uses it to act only when a zoom change crosses that threshold.
     */
    private boolean markersVisible = true;
    /**
     * Markers for the vehicles that passed the filters, rebuilt by each refreshVehicles. Lookups,
     * hiding and showing all iterate this list.
     */
    private LinkedList<CarMarker> vehicleMarkers = new LinkedList<>();
    /**
     * The marker that the cards pager, route and camera follow. It is null when nothing is
     * selected, after resetRentState, and after the error codes handled at the end of onResponse.
     */
    private CarMarker selectedMarker = null;
    /**
     * Created in onCreate. It carries the minute refresh, the one-second timer and the posted BLE
     * state handling.
     */
    private Handler handler;
    /**
     * True from finishRent until resetRentState or a rent_error response. While it is set,
     * checkRentSwitch does nothing.
     */
    private boolean finishingRent;
    /**
     * Set by setSwitchOn/setSwitchOff when the switch is moved to a mode it does not show yet, so
     * the callback that move causes sends no request. Every callback clears it.
     */
    private boolean switchSuppressed;
    /**
     * Set by beginBookingFlow while the booking modal is open, so rent_state and lock_close
     * replies are ignored. onResume clears it when the fragment comes back.
     */
    private boolean skipStateUpdates;
    /**
     * Screen state last applied by setState: 0, 1 or 2. onSaveInstanceState saves it,
     * onViewCreated reads it back, and scrollToMarkerCard scrolls only while it is 0.
     */
    private int state = 0;
    /**
     * Last mode reported by the switch callback, true for driving. It starts true, sets which
     * buttons rentingPanel.show gets, and is the mode restoreSwitch applies again.
     */
    private boolean switchOn = true;
    /**
     * Current route line on the map. drawRoute replaces it and clearRoute takes it off the map.
     */
    private Polyline routePolyline;
    /**
     * One-second rent timer built in onCreate. It is started and stopped only through the credit
     * update methods.
     */
    private Runnable timeUpdater;
    /**
     * Set true by the QR button and false by onRentButtonClicked. onActivityResult and the
     * rent_state handler branch on it to choose between renting by scanned code and the normal
     * booking path.
     */
    private boolean scanningForScooter;
    /**
     * Route refresh posted with a delay on the cards pager after a page change. It is removed
     * before each new post, so only the page the user settles on asks for a route.
     */
    private Runnable refreshRouteTask;

    /**
     * Holds the location client, the permission requests and the address that the car list request
     * uses.
     */
    public LocationTracker locationTracker;
    private VehicleListController vehicleListController;
    /**
     * Behavior of the cards pager sheet. hideCardsSheet and showCardsSheet change its hideable
     * flag together with its state.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Controls the vehicle details sheet. Its hidden callback brings the cards sheet back.
     */
    public BottomSheetController bookingPanel;
    /**
     * Wraps the controller's vehicle list, and its selection callback swaps the cards sheet for
     * the details sheet.
     */
    public VehicleSelectAdapter vehicleSelector;
    /**
     * Pager adapter built over vehicleSelector. It maps pager positions to cars and cars back to
     * card indexes.
     */
    public VehicleSelectPagerAdapter cardsAdapter;

    /**
     * Camera target used at zoom 13 when there is no saved state to restore.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(54.716, 20.519);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated and the map callbacks, so the timers and callbacks
        // that post to it always find it set.
        handler = new Handler();
        FragmentFactory.setFragmentId(getActivity(), 3);
        locationTracker = new LocationTracker(getContext(), this);
        // Wrapped as a Runnable so the cards pager can post it with a delay and remove it again by
        // identity.
        refreshRouteTask = new Runnable() {
            @Override
            public void run() {
                refreshRouteToSelected();
            }
        };
        timeUpdater = new Runnable() {
            @Override
            public void run() {
                // Rent.tick supplies the seconds to display. Both panels get the same value, but
                // only one of them is visible in a given state.
                int seconds = Rent.getInstance().tick();
                binding.bookedPanel.setTime(seconds);
                binding.rentingPanel.setTime(seconds);
                // Reposts itself every second, so the chain runs until stopCreditUpdates removes
                // it from handler.
                handler.postDelayed(timeUpdater, 1000);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything below dereferences binding, so this bind must stay first.
        binding = DataBindingUtil.bind(view);

        bottomSheet = BottomSheetBehavior.from(binding.cardsPager);
        // When the details sheet is hidden, the cards sheet comes back expanded. Choosing a card
        // hides the cards sheet, so the two sheets take turns.
        bookingPanel = new BottomSheetController(binding.vehicleDetails, new BottomSheetController.OnSheetHiddenListener() {
            @Override
            public void onHidden() {
                showCardsSheet();
            }
        });

        // Booking records the chosen tariff and car in the shared singletons first, so the
        // confirmation dialog and the later rent command can read them from there.
        binding.vehicleDetails.setOnBookCarListener(new VehicleDetailsView.BookCarListener() {
            @Override
            public void onBookCar(Car car, Tariff tariff) {
                TariffRegistry.getInstance().setSelected(tariff);
                Rent.getInstance().setCar(car);
                ActionDialog.show(MapFragment.this, "booking_vehicle_confirmation");
            }
        });

        binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SettingsDialog().show(getFragmentManager(), null);
            }
        });

        // map is set only in onMapReady, so both zoom buttons depend on the map having loaded.
        binding.zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        binding.zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        // Passes animate true, so a missing location permission is requested from this button
        // rather than at startup.
        binding.myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToUserLocation(true);
            }
        });

        vehicleListController = new VehicleListController(view, this);

        // The filters screen opens only once vehicles are loaded. Its OK result, request code 998,
        // rebuilds the markers in onActivityResult.
        binding.mapHeader.setOnFiltersButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VehicleRegistry.getInstance().vehicles.size() != 0) {
                    startActivityForResult(new Intent(getContext(), CarsFiltersActivity.class), 998);
                }
            }
        });

        // MapView needs onCreate forwarded before getMapAsync, and the setup then continues in
        // onMapReady.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);

        // Swiping cards selects the matching marker and pans to it at the current zoom. The route
        // request waits 500 ms and is replaced on every swipe, so several quick swipes give one
        // request, for the last card. Any exception in the lookup or the camera move is swallowed
        // without logging.
        binding.cardsPager.addPageChangeListener(new CardPager.PageChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onPageSelected(final RecyclerView.ViewHolder holder, int position) {
                binding.cardsPager.removeCallbacks(refreshRouteTask);
                try {
                    Car car = cardsAdapter.getVehicle(position);
                    CarMarker marker = findMarker(car);
                    // Only a different, known marker moves the camera and schedules a route, so
                    // landing again on the selected card does nothing.
                    if (selectedMarker != marker && marker != null) {
                        selectMarker(marker);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(car.getLocation(), map.getCameraPosition().zoom));
                        binding.cardsPager.postDelayed(refreshRouteTask, 500);
                    }
                } catch (Exception exception) { }
            }
        });

        binding.cardsPager.setItemTransitionTimeMillis(150);
        // Cards are pinned at their bottom center and shrink and fade with distance from the
        // middle. Position 0 gives 0.85 + 0.15 × 1 = 1.0, and position ±1 gives 0.85.
        binding.cardsPager.setItemTransformer(new DiscreteScrollItemTransformer() {

            private Pivot alignX = Pivot.X.CENTER.create();
            private Pivot alignY = Pivot.Y.BOTTOM.create();
            private float maxScale = 0.85f;
            private float minScale = 0.15f;

            @Override public void transformItem(View item, float position) {
                alignX.setOn(item);
                alignY.setOn(item);

                // Positions past one card still reduce the value: at position ±2 this is −1,
                // giving a scale and alpha of 0.85 − 0.15 = 0.7.
                float absPosition = 1 - Math.abs(position);

                float scale = maxScale + minScale * absPosition;
                item.setScaleX(scale);
                item.setScaleY(scale);
                item.setAlpha(scale);
            }
        });

        // Choosing a vehicle hides the cards sheet and binds that car to the details sheet, whose
        // own hiding later brings the cards back.
        vehicleSelector = new VehicleSelectAdapter(vehicleListController.getVehicles());
        vehicleSelector.setListener(new VehicleSelectAdapter.OnVehicleSelectListener() {
            @Override
            public void onVehicleSelected(Car car) {
                hideCardsSheet();
                bookingPanel.bindVehicle(car);
            }
        });
        cardsAdapter = VehicleSelectPagerAdapter.create(vehicleSelector);
        binding.cardsPager.setAdapter(cardsAdapter);
        // Starts the pager on the first card. The selection is set later by refreshVehicles.
        binding.cardsPager.setCurrentItem(0);


        // Cancelling a booking goes through the same confirmation dialog as finishing a rent.
        binding.bookedPanel.setOnCancelBookingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRentFinish();
            }
        });

        // The smartwheels flavor goes straight to the booking modal. Otherwise a smart vehicle
        // opens the QR scanner, whose result onActivityResult checks, and any other car gets the
        // unlock request right away.
        binding.beginRentPanel.setBeginButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("smartwheels".equals(App.flavorName)) {
                    beginBookingFlow();
                } else if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
                    openQrScanner();
                } else {
                    sendUnlockCommand();
                }
            }
        });

        // When the user moves the switch, it sends the driving or parking request and updates the
        // panel buttons. When setSwitchOn or setSwitchOff moves it, switchSuppressed was set
        // first, so the callback only records the new mode. In both cases switchOn ends up
        // matching the switch.
        binding.vehicleRentedView.setOnSwitchListener(new VehicleRentedView.SwitchListener() {
            @Override
            public void onModeChanged(boolean enabled) {
                if (!switchSuppressed) {
                    if (enabled) {
                        requestData(11);
                        sendRabbitRequest(RabbitRequest.rentDriving());
                    } else {
                        requestData(12);
                        sendRabbitRequest(RabbitRequest.rentParking());
                    }
                    binding.rentingPanel.updateButtons(enabled);
                }
                switchSuppressed = false;
                switchOn = enabled;
            }
        });

        binding.rentingPanel.setOnFinishRentingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRentFinish();
            }
        });

        // Only the state number comes back here. No setState runs at this point, so the panels are
        // not yet switched to it.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", 0);
        }

        savedState = savedInstanceState;

        binding.qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the scan as renting by code, so onActivityResult looks the code up in the
                // registry instead of comparing it with a booked car.
                scanningForScooter = true;
                openQrScanner();
            }
        });
        // Can only show the button. Nothing here hides it, so a false flag leaves the layout's own
        // visibility.
        updateQrButtonVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (binding.mapView != null) binding.mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that beginBookingFlow set, since returning from the booking modal
        // resumes the fragment.
        skipStateUpdates = false;
        // The first vehicle refresh runs one second after resuming, and run then repeats every
        // minute.
        restartRefresh();
        if (binding.mapView != null) binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        if (binding.mapView != null) binding.mapView.onPause();
        super.onPause();
        // Stops the refresh while paused, and onResume schedules it again.
        cancelRefresh();
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from MapView.onDestroy is logged and ignored so that destroying
        // the fragment carries on.
        if (binding.mapView != null) {
            try {
                binding.mapView.onDestroy();
            } catch (NullPointerException e) {
                Logger.logException("Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
        }
        super.onDestroy();
        // Stops the timer and stores the current price in cents under credit. resetRentState
        // removes that key when a rent ends.
        stopCreditUpdates();
        PrefsUtils.putInt(getContext(), "credit", Rent.getInstance().getPriceCents());
    }

    /**
     * Runs once the map has loaded and completes the setup that needs it: style, UI settings,
     * listeners, camera, and the first server requests outside the smartwheels flavor.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        map = googleMap;
        try {
            // A style that fails to parse returns false, and a missing resource throws. Both are
            // only logged, and the default style stays.
            if (getActivity() != null && !googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json))) {
                Logger.logError("Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Logger.logException("Can't find style. Error: ", e);
        }
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // false here, so a missing permission does not prompt the user when the map first opens.
        moveToUserLocation(false);
        googleMap.setOnMarkerClickListener(this);
        // Crossing zoom 13 upward calls select on every marker, and crossing it downward calls
        // deselect. Camera stops that stay on the same side of 13 change nothing.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                boolean markersRequired = googleMap.getCameraPosition().zoom > 13;
                if (markersRequired != markersVisible) {
                    if (markersRequired) {
                        for (CarMarker marker : vehicleMarkers) {
                            marker.select();
                        }
                    } else {
                        for (CarMarker marker : vehicleMarkers) {
                            marker.deselect();
                        }
                    }
                    markersVisible = markersRequired;
                }
            }
        });

        // Restores the camera saved by onSaveInstanceState. A missing key reads as 0 from
        // Bundle.getFloat, so a zoom of 0 means no camera was saved and the camera is left where
        // it is.
        if (savedState != null) {
            float zoom = savedState.getFloat("map_zoom");
            double latitude = savedState.getDouble("map_lat");
            double longitude = savedState.getDouble("map_lng");
            if (zoom != 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
            }
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 13));
        }

        // Outside the smartwheels flavor, map readiness triggers the first server requests. With
        // an active rent, the car's details are requested, and the car_information reply restores
        // the booked or renting screen. Otherwise the my-location layer is turned on.
        if(!"smartwheels".equals(App.flavorName)) {
            sendRabbitRequest(RabbitRequest.geoLocation());
            sendRabbitRequest(RabbitRequest.rentHistory());
            sendRabbitRequest(RabbitRequest.fineList());
            sendRabbitRequest(RabbitRequest.deviceLink());
            sendRabbitRequest(RabbitRequest.deviceFaq());

            if (Rent.getInstance().isActive()) {
                requestData(19);
                sendRabbitRequest(RabbitRequest.carInformation(Rent.getInstance().getCarImei()));
            } else {
                enableMyLocation();
            }
        }
    }

    /**
     * Both cancelling a booking and finishing a rent open the dialog under this key.
     */
    private void confirmRentFinish() {
        ActionDialog.show(this, "rent_finish_map");
    }

    /**
     * A parked rent with a car asks once more through its own dialog. Any other case goes straight
     * to finishRent.
     */
    public void requestRentFinish() {
        if (Rent.getInstance().hasSmartVehicle() && Rent.getInstance().isParking()) {
            ActionDialog.show(this, "scooter_rent_finish");
        } else {
            finishRent();
        }
    }

    /**
     * finishingRent stops checkRentSwitch from toggling while the finish is pending. The
     * smartwheels flavor resets locally without contacting the server.
     */
    public void finishRent() {
        finishingRent = true;
        if("smartwheels".equals(App.flavorName)) {
            resetRentState();
        } else {
            // A parked car needs Bluetooth, so without it nothing is requested and nothing is pending.
            if (Rent.getInstance().hasSmartVehicle() && Rent.getInstance().isParking() && !BleConnection.isBluetoothEnabled()) {
                MessageUtils.showLongToast(getContext(), getString(R.string.bluetooth_disabled));
                finishingRent = false;
                return;
            }
            // The finish then completes through onResponse: rent_state 5 calls resetRentState, and
            // rent_error clears finishingRent.
            requestData(8);
            Rent.sendRentFinish(getContext());
        }
    }

    /**
     * Pauses state updates and the timer while the booking modal, request code 13, is open.
     * onActivityResult moves to state 2 on OK and resets the rent otherwise.
     */
    private void beginBookingFlow() {
        skipStateUpdates = true;
        stopCreditUpdates();
        startModalForResult(13);
    }

    /**
     * Returns to the no-rent map. It drops the selection and the cached vehicle list, sets the
     * rent to state 5 with a zero price, moves the switch to parking without a request, clears the
     * saved credit and mileage, and applies screen state 0. In the smartwheels flavor the emptied
     * registry makes the next run, one second later, load the demo vehicles again.
     */
    private void resetRentState() {
        finishingRent = false;
        selectedMarker = null;
        VehicleRegistry.getInstance().vehicles.clear();
        restartRefresh();
        Rent.getInstance().setState(5);
        Rent.getInstance().setPriceCents(0);
        setSwitchOff();
        PrefsUtils.remove(getContext(), "credit");
        PrefsUtils.remove(getContext(), "PassingMileageInMeters");
        stopCreditUpdates();
        setState(0);
    }

    /**
     * Applies one of three screen layouts, and every path ends with updateCameraPadding. Any other
     * value only records the state and updates the padding.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case 0: // нет брони и аренды
                binding.mapHeader.show();
                binding.bookedPanel.hide();
                binding.rentingPanel.hide();
                showCardsPager();
                binding.beginRentPanel.hide();
                binding.vehicleRentedView.hide();
                // Back in state 0 the selected marker gets the value 1 that selectMarker gives,
                // while states 1 and 2 give it 2 and 3.
                if (selectedMarker != null) {
                    selectedMarker.setState(1);
                }
                showAllMarkers();
                showMapControls();
                enableMyLocation();
                updateQrButtonVisibility();
                break;
            case 1: // автомобиль забронирован
                hideCardsPager();
                bookingPanel.hide();
                updateCredit();
                // The booked car may be null here, and the panel then keeps its previous vehicle.
                Car bookedCar = Rent.getInstance().getCar();
                if (bookedCar != null) {
                    binding.beginRentPanel.setVehicle(bookedCar);
                }
                // запускаем отсчёт времени
                resetCreditUpdates();
                binding.qrButton.setVisibility(View.GONE);
                binding.mapHeader.hide();
                binding.bookedPanel.show();
                binding.bookedPanel.setOverDraft(Rent.getInstance().isBookingOverdraft());
                binding.rentingPanel.hide();
                hideCardsPager();
                binding.beginRentPanel.show();
                binding.vehicleRentedView.hide();
                if (selectedMarker != null) {
                    selectedMarker.setState(2);
                }
                // Only the booked car stays visible. showAllMarkers shows the others again in
                // state 0.
                hideOtherMarkers();
                moveCameraToSelected();
                break;
            case 2: // идёт аренда
                updateCredit();
                Car rentedCar = Rent.getInstance().getCar();
                binding.vehicleRentedView.setVehicle(rentedCar);
                // Only driving is pushed to the switch here, so a parked rent leaves the switch as
                // it was.
                if(Rent.getInstance().isDriving()) {
                    setSwitchOn();
                }
                // The gas station hint is shown for a parked car that is not a smart vehicle,
                // unless the showAgainHelpGasStation preference is false. It appears two seconds
                // later.
                if (!VehicleRegistry.isSmartVehicle(rentedCar) && Rent.getInstance().isParking() && PrefsUtils.getBoolean(getContext(), "showAgainHelpGasStation", true)) {
                    showGasStationHelp();
                }
                // запускаем отсчёт времени
                resetCreditUpdates();
                clearRoute();
                binding.mapHeader.hide();
                binding.bookedPanel.hide();
                // The renting panel's buttons follow the last switch mode recorded in switchOn.
                binding.rentingPanel.show(switchOn);
                hideCardsPager();
                binding.beginRentPanel.hide();
                binding.vehicleRentedView.show();
                if (selectedMarker != null) {
                    selectedMarker.setState(3);
                    // The arrow gets a random angle between 0 and 180 degrees.
                    selectedMarker.setArrowRotation((float) Math.random() * 180.0f);
                }
                hideOtherMarkers();
                hideMapControls();
                // The my-location layer is off during a rent. This matches moveToUserLocation,
                // which never turns it on while parking or driving.
                disableMyLocation();
                moveCameraToSelected();
                binding.settingsButton.setVisibility(View.VISIBLE);
                break;
        }
        updateCameraPadding();
    }

    /**
     * Request code 1 comes from moveToUserLocation and 2 from refreshRouteToSelected. Only the
     * first grant result is checked, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    moveToUserLocation(true);
                    break;
                case 2:
                    refreshRouteToSelected();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pans to the last known location and keeps the current zoom. Without permission it asks only
     * when animate is true, which is the button press, not the map start.
     */
    private void moveToUserLocation(boolean animate) {
        if (locationTracker.hasLocationPermission()) {
            // The layer is turned on only outside a rent, but the built-in button is always
            // hidden, because the screen has its own myLocationButton.
            if (!map.isMyLocationEnabled()) {
                if (!Rent.getInstance().isParking() && !Rent.getInstance().isDriving()) {
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setMyLocationButtonEnabled(false);
            }
            locationTracker.getClient().getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // getLastLocation can succeed with a null location when no fix is cached, and
                    // the camera then stays where it is.
                    if (location != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), map.getCameraPosition().zoom);
                        map.animateCamera(cameraUpdate);
                    }
                }
            });
        } else if (animate) {
            locationTracker.requestLocationPermission(1);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (binding.mapView != null) binding.mapView.onLowMemory();
    }

    /**
     * Saves the screen state and, once the map exists, the camera target and zoom that onMapReady
     * restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding.mapView != null) {
            binding.mapView.onSaveInstanceState(outState);
        }
        outState.putInt("state", state);
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            outState.putFloat("map_zoom", position.zoom);
            outState.putDouble("map_lat", position.target.latitude);
            outState.putDouble("map_lng", position.target.longitude);
        }
    }

    /**
     * Rebuilds every marker from the filtered vehicle list and then keeps or picks a selection.
     * The selection moves to the new marker with the same car id, or to the first marker when that
     * car was filtered out or nothing was selected. The camera, card and route then follow it.
     * Without a map it only shows an error dialog.
     */
    public void refreshVehicles() {
        if (map != null) {

            if("smartwheels".equals(App.flavorName)) {
                dismissProgress();
            }

            ArrayList<Car> vehicleListFiltered = FilterState.getInstance().applyFilters(getContext());
            // One icon generator is shared by all the markers built in this pass.
            IconGenerator iconGenerator = new IconGenerator(getContext());
            ArrayList<CarMarker> newMarkers = new ArrayList<>();
            for (int i = 0; i < vehicleListFiltered.size(); i++) {
                newMarkers.add(new CarMarker(iconGenerator, map, vehicleListFiltered.get(i)));
            }
            // remove old markers
            for (CarMarker oldMarker : vehicleMarkers) {
                oldMarker.removeMarkers();
            }
            vehicleMarkers.clear();

            // reset selection
            if (vehicleListFiltered.size() == 0) {
                selectedMarker = null;
                clearRoute();
                map.setPadding(0,0,0,0);
            }

            // add new markers
            vehicleMarkers.addAll(newMarkers);

            // MapOverlays
            MapOverlays.getInstance().overlays = vehicleMarkers;
            if("smartwheels".equals("smartwheels"))  {
                if (MapOverlays.getInstance().isVisible(6)) {
                    MapOverlays.getInstance().setSmartVehiclesVisible(false);
                }
            }

            // update UI
            vehicleListController.updateVehicles(vehicleListFiltered);

            // exit if no scooters found
            if (vehicleMarkers.size() == 0) {
                return;
            }

            Iterator<CarMarker> iterator;
            CarMarker correspondingMarker;
            // The markers are new objects, so the previous selection is matched by car id rather
            // than by reference.
            if (selectedMarker != null) {
                correspondingMarker = null;

                iterator = vehicleMarkers.iterator();
                while (iterator.hasNext()) {
                    CarMarker marker = iterator.next();
                    if (marker.getVehicle().getCarId().equals(selectedMarker.getVehicle().getCarId())) {
                        correspondingMarker = marker;
                        break;
                    }
                }

                if (correspondingMarker == null) {
                    correspondingMarker = vehicleMarkers.getFirst();
                }
            } else {
                correspondingMarker = vehicleMarkers.getFirst();
                // Padding is set here only when nothing was selected before, because setState sets
                // it on the other paths.
                updateCameraPadding();
            }
            selectMarker(correspondingMarker);
            moveCameraToSelected();
            // selectMarker has just set selectedMarker to correspondingMarker, so the card and the
            // route follow the new marker.
            scrollToMarkerCard(selectedMarker);
            refreshRouteToSelected();
        } else {
            ErrorDialog.show(this, 1000);
        }
    }

    /**
     * Matches by reference, not by id. A car with the same content held as a different object is
     * not found, and the method returns null.
     */
    public CarMarker findMarker(Car car) {
        for (CarMarker marker : vehicleMarkers) {
            if (marker.getVehicle() == car) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Map markers are matched back to CarMarkers by comparing the car's location with the marker
     * position. Two cars at the same LatLng both resolve to whichever comes first in the list.
     */
    private CarMarker findMarkerByMapMarker(Marker mapMarker) {
        for (CarMarker marker : vehicleMarkers) {
            if (marker.getVehicle().getLocation().equals(mapMarker.getPosition())) {
                return marker;
            }
        }
        return null;
    }

    private void hideOtherMarkers() {
        for (CarMarker marker : vehicleMarkers) {
            if (marker != selectedMarker) {
                marker.hide();
            }
        }
    }

    private void showAllMarkers() {
        for (CarMarker marker : vehicleMarkers) {
            marker.show();
        }
    }

    /**
     * A null marker, or the one already selected, is ignored, so repeated calls never reset the
     * previous marker. Otherwise the new marker gets state 1 and the old one state 0 before the
     * reference moves.
     */
    public void selectMarker(CarMarker marker) {
        if (marker != null && marker != selectedMarker) {
            marker.setState(1);
            // deselect previous marker
            if (selectedMarker != null) {
                selectedMarker.setState(0);
            }
            selectedMarker = marker;
        }
    }

    /**
     * Scrolls only in state 0, when the pager is showing. A car missing from the adapter, index
     * −1, is skipped, and scroll exceptions are reported through track.
     */
    public void scrollToMarkerCard(CarMarker marker) {
        if (state == 0) {
            int cardIndex = cardsAdapter.indexOf(marker.getVehicle());
            if (cardIndex != -1) {
                try {
                    binding.cardsPager.scrollToPosition(cardIndex);
                } catch (Exception e) {
                    track("scrollToCorrespondingCard: " + e);
                }
            }
        }
    }

    /**
     * Returning false lets the map also run its default marker click behavior, such as centering
     * on the marker and opening its info window.
     */
    @Override
    public boolean onMarkerClick(final Marker mapMarker) {
        if (mapMarker != null) {
            final CarMarker marker = findMarkerByMapMarker(mapMarker);
            if(marker != null) {
                focusMarker(marker);
            }
        }
        return false;
    }

    public void focusMarker(final CarMarker marker) {
        selectMarker(marker);
        // The whole card list is rebound before the pager scrolls to the car's card.
        cardsAdapter.notifyDataSetChanged();
        scrollToMarkerCard(marker);
    }

    /**
     * Requests a route from the last known location to the selected car and draws it. No route is
     * built while a rent is parking or driving. A missing permission is requested with code 2, and
     * granting it calls this method again.
     */
    public void refreshRouteToSelected() {
        if (selectedMarker == null || Rent.getInstance().isParking() || Rent.getInstance().isDriving()) {
            return;
        }
        // The route belongs to the car selected now, even if the selection changes before it arrives.
        final CarMarker marker = selectedMarker;

        if (locationTracker.hasLocationPermission()) {
            // The success listener is tied to the activity, so no request is made once the
            // fragment is detached.
            if (getActivity() != null) {
                locationTracker.getClient().getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // With no cached location, no route is requested and any old line stays on
                        // the map.
                        if (location != null) {
                            LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            RouteTask routeTask = new RouteTask(new RouteTask.RouteCallback() {
                                @Override
                                public void onRouteReady(RouteInfo routeInfo) {
                                    // The line is drawn only while that car is still the selected one.
                                    marker.getVehicle().setRouteInfo(routeInfo);
                                    if (marker == selectedMarker) {
                                        drawRoute(routeInfo.getRoute().getCoordinates());
                                    }
                                }
                            });
                            // The route runs from the user's position to the marker's position, in
                            // that order.
                            routeTask.execute(userLocation, marker.getPosition());
                        }
                    }
                });
            }
        } else {
            locationTracker.requestLocationPermission(2);
        }
    }

    /**
     * routePolyline keeps pointing at the removed line, so later calls remove it again.
     */
    public void clearRoute() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    /**
     * Replaces any earlier route. Without a context nothing is drawn, but the old line has already
     * been removed.
     */
    public void drawRoute(LinkedList<LatLng> route) {
        clearRoute();
        if (getContext() != null) {
            routePolyline = map.addPolyline(new PolylineOptions().addAll(route).width(4.0f)
                    .color(ContextCompat.getColor(getContext(), R.color.path_to_nearest_car)));
        }
    }

    /**
     * Dispatches on the request codes this fragment uses: 13 for the booking modal, 123 for the QR
     * scanner and 998 for the filters screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    setState(2);
                } else {
                    resetRentState();
                }
                break;
            case 123:
                // A scanner result with no data is ignored completely, with no toast even when the
                // scan was cancelled.
                if (data == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns either a scanned code or a typed licence plate, and the
                    // boolean extra says which one it is.
                    String code = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_result");
                    boolean isLicensePlate = data.getBooleanExtra("com.blikoon.qrcodescanner.got_qr_input_result", false);
                    // Renting by code looks the car up by plate or by id, takes its tariff, and
                    // sends the booking at once.
                    if (scanningForScooter) {
                        Car car;
                        if(isLicensePlate) {
                            car = VehicleRegistry.getInstance().findByLicencePlate(code);
                        } else {
                            car = VehicleRegistry.getInstance().findById(code);
                        }

                        if (car != null) {
                            Rent.getInstance().setCar(car);

                            // The tariff comes from the car's first tariff id.
                            int tariffId = car.getTariffIds().get(0);
                            Tariff tariff = TariffRegistry.getInstance().findById(tariffId);
                            TariffRegistry.getInstance().setSelected(tariff);
                            // The tariff id is sent as a string.
                            sendRentCommand(car.getImei(), String.valueOf(tariff.getId()));
                        } else {
                            MessageUtils.showShortToast(getContext(), getString(R.string.scooter_not_found));
                        }
                    } else {
                        // Otherwise the scan must confirm the booked car. The code has to match
                        // its plate or id ignoring case, so a typed "ab123" matches plate "AB123",
                        // before the unlock is sent.
                        String shouldBeEqualTo = isLicensePlate ? Rent.getInstance().getCar().getLicencePlate() : Rent.getInstance().getCar().getCarId();
                        if (code.toLowerCase().equals(shouldBeEqualTo.toLowerCase())) {
                            sendUnlockCommand();
                        } else {
                            MessageUtils.showShortToast(getContext(), getString(R.string.you_booked_other_scooter));
                        }
                    }
                } else {
                    MessageUtils.showShortToast(getContext(), getString(R.string.qr_code_could_not_read_qr_code_from_scanner));
                }
                break;
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result from the filters screen rebuilds the markers, and the
                    // filters are applied inside refreshVehicles.
                    refreshVehicles();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both panels show the same rubles value, and only the visible panel matters in a given state.
     */
    private void updateCredit() {
        binding.bookedPanel.setCredit(String.valueOf(Rent.getInstance().getPriceRubles()));
        binding.rentingPanel.setCredit(String.valueOf(Rent.getInstance().getPriceRubles()));
    }

    /**
     * The first run comes one second after scheduling, and run then reposts itself every 60 s.
     */
    private void scheduleRefresh() {
        handler.postDelayed(this, 1000);
    }

    private void cancelRefresh() {
        handler.removeCallbacks(this);
    }

    /**
     * removeCallbacks drops every pending run, so at most one refresh chain is ever queued.
     */
    public void restartRefresh() {
        cancelRefresh();
        scheduleRefresh();
    }

    public void resumeLocationTracking() {
        locationTracker.resolveLocationSettings();
    }

    /**
     * Shows the hint two seconds after the renting panel appears, posting through the panel's own
     * handler.
     */
    private void showGasStationHelp() {
        binding.rentingPanel.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.rentingPanel.showGasStationHelp();
            }
        }, 2000);
    }

    /**
     * Minute-long refresh. With no active rent it loads vehicles for the known address, or starts
     * a location check while no address is known yet. It reposts itself after 60 s even during a
     * rent, so only cancelRefresh stops it.
     */
    @Override
    public void run() {
        if (!Rent.getInstance().isActive()) {
            if (locationTracker.hasAddress()) {
                // The smartwheels flavor loads the demo vehicles once the registry is empty and
                // otherwise redraws markers from the cached list. Other flavors ask the server for
                // the car list of the current address, which comes back as car_list.
                if("smartwheels".equals(App.flavorName)) {
                    if (VehicleRegistry.getInstance().vehicles.size() == 0) {
                        requestData(777);
                        VehicleRegistry.getInstance().loadDemoVehicles(getContext());
                    } else {
                        refreshVehicles();
                    }
                } else {
                    sendRabbitRequest(RabbitRequest.carList(locationTracker.getAddress()));
                }
            } else {
                locationTracker.startLocationCheck();
            }
        }
        handler.postDelayed(this, 60000);
    }

    /**
     * Server replies keyed by type drive most screen changes. The parent class handles each reply
     * first.
     */
    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent intent) {
        super.onResponse(type, success, errorCode, intent);
        switch (type) {
            case "init":
                requestData(777);
                break;
            case "device_connection":
                if (success) {
                    restartRefresh();
                }
                break;
            // A successful car list stops the pull-to-refresh spinner and the progress indicator,
            // rebuilds the markers, and updates the help notice.
            case "car_list":
                if (success) {
                    binding.swipeRefresh.setRefreshing(false);
                    dismissProgress();
                    refreshVehicles();
                    updateHelpText();
                }
                break;
            case "user_state":
                updateHelpText();
                break;
            // Restores the screen from the rent status: a booking goes to state 1, an inspection
            // reopens the booking modal, and parking or driving goes to state 2.
            case "car_information":
                if (success) {
                    dismissProgress();
                    refreshVehicles();
                    if (Rent.getInstance().isBooking() || Rent.getInstance().isBookingOverdraft()) {
                        setState(1);
                    } else if (Rent.getInstance().isInspection() || Rent.getInstance().isInspectionOverdraft()) {
                        beginBookingFlow();
                    } else if (Rent.getInstance().isParking() || Rent.getInstance().isDriving()) {
                        setState(2);
                    }
                    updateCredit();
                }
                break;
            // Ignored while the booking modal is open. Rent state 1 or 6 either continues a rent
            // by code straight to the unlock request or shows the booked screen. State 2 reopens
            // the booking modal. States 3 and 4 move the switch without a request. State 5 ends
            // the rent locally and asks for the rent history.
            case "rent_state":
                if (success && !skipStateUpdates) {
                    dismissProgress();
                    switch (Rent.getInstance().getState()) {
                        case 1:
                        case 6:
                            if (scanningForScooter) {
                                sendUnlockCommand();
                            } else {
                                setState(1);
                            }
                            break;
                        case 2:
                            beginBookingFlow();
                            break;
                        case 3:
                            setSwitchOn();
                            break;
                        case 4:
                            setSwitchOff();
                            break;
                        case 5:
                            resetRentState();
                            sendRabbitRequest(RabbitRequest.rentHistory());
                            break;
                    }
                }
                break;
            case "rent_error":
                // Runs while finishingRent is still set, so a failed rent finish never toggles
                // the switch.
                checkRentSwitch();
                finishingRent = false;
                break;
            case "geo_location":
                if (success) {
                    // map is set by this point, because the geoLocation request is sent from
                    // onMapReady after map is assigned.
                    ZoneRegistry.drawAll(map);
                    if("smartwheels".equals("smartwheels"))  {
                        MapOverlays.getInstance().addMarkers(map);
                    }
                }
                break;
            case "dp_statistics":
                updateCredit();
                break;
            case "dp_full_statistics":
                sendRabbitRequest(RabbitRequest.userState());
                // The finish screen opens when the bill text differs from a zero bill (formatCents(0))
                // or the car is still in driving mode.
                if(!RentBill.getInstance().getCreditText().equals(FormatUtils.formatCents(0))
                        || (Rent.getInstance().hasSmartVehicle() && Rent.getInstance().isDrivingMode())) {
                    FinishRentActivity.launch(getContext());
                }
                break;
            // Live car data refreshes the selected marker and the rented-car view. It stores the
            // mileage as a string under PassingMileageInMeters, which resetRentState removes.
            case "car_data":
                if (selectedMarker != null) {
                    selectedMarker.refresh();
                }
                binding.rentingPanel.showLowFuelHelp();
                binding.vehicleRentedView.updateFuel();
                binding.vehicleRentedView.updateCreditText();
                PrefsUtils.putString(getContext(), "PassingMileageInMeters", String.valueOf(Rent.getInstance().getMileageMeters()));
                break;
            case "push_notification":
                // The notification text is shown as a toast, and one fixed text also triggers a
                // userState request.
                String notificationType = intent.getStringExtra("push_notification");
                Logger.logDebug(notificationType);
                if(notificationType.equals("Вам начислены бонусы")) {
                    sendRabbitRequest(RabbitRequest.userState());
                }
                MessageUtils.showShortToast(getContext(), notificationType);
                break;
            // Ignored while the booking modal is open. Otherwise the lock's id, MAC and password
            // from the reply go to confirmLockClosed.
            case "lock_close":
                if (success && !skipStateUpdates) {
                    confirmLockClosed(intent.getStringExtra("lock_id"), intent.getStringExtra("lock_mac"), intent.getStringExtra("lock_password"));
                }
                break;
        }
        // Runs after the type switch for any type. These error codes drop the selection and
        // rebuild the markers.
        if(errorCode == 13
                || errorCode == 200
                || errorCode == 203) {
            bookingPanel.hide();
            selectedMarker = null;
            refreshVehicles();
        }
    }

    /**
     * An OK result applies the recorded switch mode again through checkRentSwitch.
     */
    @Override
    public void onOk(int errorCode) {
        super.onOk(errorCode);
        if (errorCode == Activity.RESULT_OK) {
            checkRentSwitch();
        }
    }

    /**
     * Every repeat action retries the rent finish, whatever its value.
     */
    @Override
    public void onRepeat(int action) {
        super.onRepeat(action);
        finishRent();
    }

    public void hideCardsPager() {
        binding.cardsPager.setVisibility(View.GONE);
    }

    public void showCardsPager() {
        binding.cardsPager.setVisibility(View.VISIBLE);
    }

    public void hideMapControls() {
        setMapControlsVisibility(View.GONE);
    }

    public void showMapControls() {
        setMapControlsVisibility(View.VISIBLE);
    }

    /**
     * The sheet must be hideable before STATE_HIDDEN takes effect.
     */
    private void hideCardsSheet() {
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Hideable is turned off again when expanding, so the cards can't be dragged away.
     */
    private void showCardsSheet() {
        bottomSheet.setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Showing the controls leaves the QR button to its config check, while hiding them hides it
     * outright.
     */
    private void setMapControlsVisibility(int visibility) {
        binding.settingsButton.setVisibility(visibility);
        binding.myLocationButton.setVisibility(visibility);
        binding.controlsLayout.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            updateQrButtonVisibility();
        } else {
            binding.qrButton.setVisibility(visibility);
        }
    }

    /**
     * Acts only when no rent finish is pending and the rent has no smart vehicle.
     */
    private void checkRentSwitch() {
        if (!finishingRent && !Rent.getInstance().hasSmartVehicle()) {
            restoreSwitch();
        }
    }

    /**
     * setMyLocationEnabled throws a SecurityException without location permission, hence the
     * check.
     */
    private void enableMyLocation() {
        if (locationTracker.hasLocationPermission()) {
            map.setMyLocationEnabled(true);
        }
    }

    private void disableMyLocation() {
        if (locationTracker.hasLocationPermission()) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * Pans to the selected car and keeps the current zoom. Without a selection nothing moves.
     */
    private void moveCameraToSelected() {
        if (selectedMarker == null) {
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getVehicle().getLocation(), map.getCameraPosition().zoom));
    }

    /**
     * When the switch shows driving, the onModeChanged this move causes skips its request.
     */
    private void setSwitchOff() {
        if (switchOn) {
            switchSuppressed = true;
        }
        binding.vehicleRentedView.getMode().switchToWaiting();
    }

    /**
     * When the switch shows parking, the onModeChanged this move causes skips its request.
     */
    private void setSwitchOn() {
        if (!switchOn) {
            switchSuppressed = true;
        }
        binding.vehicleRentedView.getMode().switchToDriving();
    }

    /**
     * Re-applies the mode recorded in switchOn rather than flipping it. The switch already shows
     * that mode, so no callback and no request follow.
     */
    private void restoreSwitch() {
        if(switchOn) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    /**
     * Bottom map padding moves the map's center and controls up: 100 dp while a smart vehicle is
     * parked and 180 dp otherwise, converted to pixels for the device density.
     */
    private void updateCameraPadding() {
        if(VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar()) && Rent.getInstance().isParking()) {
            map.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 100));
        } else {
            map.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 180));
        }
    }

    /**
     * The smartwheels flavor books locally with a 20-minute countdown, 20 × 60 = 1200 s, and shows
     * state 1. Otherwise unfinished registration opens a dialog. A registered user sends the
     * booking for the car and tariff that onBookCar stored, with scanningForScooter cleared so the
     * booked reply shows state 1.
     */
    public void onRentButtonClicked() {
        if("smartwheels".equals(App.flavorName)) {
            Rent.getInstance().setState(1);
            Rent.getInstance().setRemainingSeconds(20 * 60);
            setState(1);
        } else if (RegistrationHelper.hasPendingSteps()) {
            ActionDialog.show(this, "need_register");
        } else {
            scanningForScooter = false;
            sendRentCommand(Rent.getInstance().getCar().getImei(), String.valueOf(TariffRegistry.getInstance().getSelected().getId()));
        }
    }

    /**
     * Stopping first keeps one timer chain. Posting timeUpdater twice would start two chains and
     * tick twice a second.
     */
    private void resetCreditUpdates() {
        stopCreditUpdates();
        startCreditUpdates();
    }

    private void startCreditUpdates() {
        handler.post(timeUpdater);
    }

    private void stopCreditUpdates() {
        handler.removeCallbacks(timeUpdater);
    }

    /**
     * Books the vehicle on the server. The imei and tariff id identify the car and the rate.
     */
    private void sendRentCommand(String imei, String rateId) {
        requestData(7);
        sendRabbitRequest(RabbitRequest.rentBooking(imei, rateId));
    }

    /**
     * Smart and other vehicles differ only in the code given to requestData, and both send the
     * inspection request.
     */
    private void sendUnlockCommand() {
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            requestData(22);
        } else {
            requestData(9);
        }
        sendRabbitRequest(RabbitRequest.rentInspection());
    }

    /**
     * Nothing happens without camera permission. A scan comes back through onActivityResult with
     * request code 123.
     */
    private void openQrScanner() {
        if (hasCameraPermission()) {
            startActivityForResult(new Intent(getContext(), QrCodeActivity.class), 123);
        }
    }

    /**
     * This method only ever shows the button. Hiding it happens in setState and
     * setMapControlsVisibility.
     */
    private void updateQrButtonVisibility() {
        // The flag is a string resource compared with the text "true".
        if(getString(R.string.enable_qr_scanner).equals("true")) {
            binding.qrButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the server whether a lock closed, answering lockAllowed or lockRejected for the given
     * id. With the lock stub configured, the user answers a dialog. Otherwise a Bluetooth
     * connection made with the lock's MAC and password reads an access message.
     */
    private void confirmLockClosed(final String id, String mac, String password) {
        if(AppConfig.useLockStub) {
            // The dialog cannot be cancelled, so one of its two buttons must be pressed, and that
            // button sends the answer.
            new AlertDialog.Builder(getContext())
                    .setMessage("Замок закрылся?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(id, "BLOCK_LOCK"));
                        }
                    })
                    .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockRejected(id, "BLOCK_LOCK"));
                        }
                    })
                    .setCancelable(false).create().show();
        } else {
            BleConnection connection = new BleConnection(getContext(), mac, password, new BleConnection.Callback() {
                @Override
                public void onMessageReceived(Message message) {
                    // Only access messages count: a granted one allows the lock, and any other
                    // result rejects it and shows a toast.
                    if (message instanceof AccessMessage) {
                        if (((AccessMessage) message).isGranted()) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(id, "BLOCK_LOCK"));
                        } else {
                            sendRabbitRequest(RabbitRequest.lockRejected(id, "BLOCK_LOCK"));
                            MessageUtils.showLongToast(getContext(), getString(R.string.lock_not_closed));
                        }
                    }
                }
                @Override
                public void onStateChanged(final int state) {
                    // UI work is posted to handler. The rejection below is sent for every state
                    // change, including states that show no toast.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            switch (state) {
                                case 1:
                                    MessageUtils.showLongToast(getContext(), getString(R.string.bluetooth_disabled));
                                    break;
                                case 3:
                                    MessageUtils.showLongToast(getContext(), getString(R.string.lock_not_closed));
                                    break;
                            }
                        }
                    });
                    sendRabbitRequest(RabbitRequest.lockRejected(id, "BLOCK_LOCK"));
                }
            });
            connection.connectWithAccess();

        }
    }

    /**
     * Status "0" shows the help notice, with a text chosen by whether registration steps remain,
     * and hides the map controls. Statuses 1 to 3 hide the notice, and any other status changes
     * nothing.
     */
    private void updateHelpText() {
        switch (UserAccountHelper.getStatus(getContext())) {
            case "0":
                binding.mapHeader.showHelpNotice();
                if (RegistrationHelper.hasPendingSteps()) {
                    binding.mapHeader.setHelpText(0);
                } else {
                    binding.mapHeader.setHelpText(1);
                }
                setMapControlsVisibility(View.GONE);
                break;
            case "1":
                binding.mapHeader.hideHelpNotice();
                break;
            case "2":
                binding.mapHeader.hideHelpNotice();
                break;
            case "3":
                binding.mapHeader.hideHelpNotice();
                break;
        }
    }
}
