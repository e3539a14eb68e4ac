/*
 * Stands in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services base;
 * see GoogleApiAvailability).
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
