/*
 * Gets a single device fix through the fused location provider and turns it into a region name for
 * the map. startLocationCheck starts updates only when the fine-location permission is held and
 * GPS is on. Otherwise it shows the need_gps_is_on dialog once, and resolveLocationSettings later
 * asks either for the settings change or for the permission. The first non-null result stops
 * updates and is stored in the static lastLatLng, which all instances share. Its region is then
 * looked up on a new thread before mapFragment.restartRefresh runs; until that lookup ends,
 * hasAddress is false and getAddress returns null.
 */
package ru.bellabex.carsharing.fragments.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.helpers.GeoHelper;

public class LocationTracker extends LocationCallback {

    private static LatLng lastLatLng;
    private Context context;
    private MapFragment mapFragment;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedClient;
    private boolean gpsRequested;
    private boolean gpsDialogShown;
    private String address;

    LocationTracker(Context context, MapFragment mapFragment) {
        this.context = context;
        this.mapFragment = mapFragment;
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        // The desired interval is 60 s and updates never come faster than 5 s. Since updates stop
        // after the first fix, these values matter only until that fix arrives.
        locationRequest.setInterval(60000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        Location currentLocation = result.getLastLocation();
        if (currentLocation != null) {
            // Stopping first makes the tracker one-shot: no further results arrive until
            // requestUpdates runs again.
            removeUpdates();
            lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            resolveAddress(lastLatLng);
        }
    }

    public boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission(int requestCode) {
        mapFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    public boolean hasAddress() {
        return address != null;
    }

    public String getAddress() {
        return address;
    }

    public void startLocationCheck() {
        if (hasLocationPermission()) {
            if (isGpsEnabled()) {
                mapFragment.requestData(15);
                requestUpdates();
                return;
            } else {
                // Permission is held but GPS is off, so resolveLocationSettings will check the
                // location settings instead of asking for permission. Without permission this flag
                // is left as it is.
                gpsRequested = true;
            }
        }

        // The dialog is shown at most once until resolveLocationSettings clears gpsDialogShown.
        if (!gpsDialogShown) {
            gpsDialogShown = true;
            ActionDialog.show(mapFragment, "need_gps_is_on");
        }
    }

    public void resolveLocationSettings() {
        gpsDialogShown = false;
        if (gpsRequested) {
            SettingsClient client = LocationServices.getSettingsClient(context);
            
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);

            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException authException = (ResolvableApiException) e;
                            // context must be an Activity here. The resolution result comes back
                            // with request code 0.
                            authException.startResolutionForResult((Activity) context, 0);
                        } catch (IntentSender.SendIntentException e1) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Without a pending GPS request, the permission is asked for with request code 0.
            requestLocationPermission(0);
        }
    }

    public FusedLocationProviderClient getClient() {
        return fusedClient;
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static LatLng getLastLocation() {
        return lastLatLng;
    }

    @SuppressWarnings("MissingPermission")
    private void requestUpdates() {
        // Permission is checked again because requestLocationUpdates needs it at call time;
        // without it nothing is requested.
        if (hasLocationPermission()) {
            fusedClient.requestLocationUpdates(locationRequest, this, null);
        }
    }

    private void removeUpdates() {
        fusedClient.removeLocationUpdates(this);
    }

    private void resolveAddress(LatLng latLng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The demo flavour has no geo server: its cars need the fix only, so its region is "".
                address = "smartwheels".equals(App.flavorName) ? "" : GeoHelper.getState(latLng);
                // restartRefresh runs after address is set, so the refresh it starts sees
                // hasAddress() as true.
                mapFragment.restartRefresh();
            }
        }).start();
    }
}
