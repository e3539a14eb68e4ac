/*
 * Stands in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services
 * location; the fused provider runs in the Google Play services app, which can't be had here).
 * This one fuses the device's own location providers (android.location.LocationManager, GPS and
 * network): the last location is the newest either of them knows, and updates come from both
 * until the request expires. So a run sets the location the app finds through the platform's
 * LocationManager (under Robolectric: its shadow).
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    FusedLocationProviderApi() {
    }

    @SuppressLint("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener forward = listener::onLocationChanged;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                // The request's interval and priority are ignored, unlike the fused provider;
                // updates come as often as each enabled provider sends them.
                manager.requestLocationUpdates(provider, 0, 0, forward, Looper.getMainLooper());
            }
        }
        if (request.getExpirationDuration() != Long.MAX_VALUE) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> manager.removeUpdates(forward),
                    request.getExpirationDuration());
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
