/*
 * Stands in for com.google.android.gms.maps.MapsInitializer (Google Maps SDK; see GoogleMap).
 * The stand-in map needs no setup, so it is always ready.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
