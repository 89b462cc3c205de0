// Stand-in for Google Play services' location: FusedLocationProviderApi, handing on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixes come from the LocationManager of the client's context: the GPS and network providers for
 * PRIORITY_HIGH_ACCURACY, the network provider otherwise.
 */
public final class FusedLocationProviderApi {
    /** The LocationManager listener registered for each listener given. */
    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    /**
     * @return the newest last known fix of the GPS and network providers, null when neither has
     * one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location newest = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Each fix goes to the listener on the main thread, at most once per fastest interval from
     * each provider. A listener already registered gets the new request instead.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        LocationManager locationManager = locationManager(client);
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0,
                    forward, Looper.getMainLooper());
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getFastestInterval(), 0,
                forward, Looper.getMainLooper());
        registered.put(listener, forward);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
