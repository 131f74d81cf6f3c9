/* Stand-in for Google Play services' FusedLocationProviderClient (not available here): fed from Android's
 * LocationManager (GPS and network providers), so a device's or Robolectric's location drives it. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /** Updates of every client in the process, so a callback can be removed through another client. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the GPS and network providers, or null. */
    @SuppressWarnings("MissingPermission")
    public Task<Location> getLastLocation() {
        LocationManager manager = manager();
        Location best = null;
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: this provider gives nothing
                }
            }
        }
        return Tasks.forResult(best);
    }

    /**
     * Listens to GPS (and, for lower priorities, network) fixes; the newest last known fix is delivered
     * first, like a fused provider that already has one.
     */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager manager = manager();
        if (manager == null) {
            return Tasks.forException(new IllegalStateException("No location service"));
        }
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        try {
            // Only the fastest interval paces updates, with a minimum distance of 0, whereas the
            // fused provider aims at the request's interval.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f, listener, target);
            if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getFastestInterval(), 0f, listener, target);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            synchronized (listeners) {
                listeners.remove(callback);
            }
            return Tasks.forException(e);
        }
        final LocationListener registered = listener;
        getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
            @Override
            public void onSuccess(final Location location) {
                if (location == null) {
                    return;
                }
                new Handler(target).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean stillRegistered;
                        synchronized (listeners) {
                            stillRegistered = listeners.get(callback) == registered;
                        }
                        if (stillRegistered) {
                            registered.onLocationChanged(location);
                        }
                    }
                });
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        LocationManager manager = manager();
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
