/*
 * Stands in for com.google.android.gms.location.LocationServices (Google Play services location;
 * see FusedLocationProviderApi): the service to add to a GoogleApiClient, and its fused location
 * provider.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
