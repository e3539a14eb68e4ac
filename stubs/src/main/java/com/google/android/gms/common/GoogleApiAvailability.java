/*
 * Stands in for com.google.android.gms.common.GoogleApiAvailability (Google Play services base;
 * see GoogleApiClient). The services the app uses are in-process stand-ins here (maps, fused
 * location, barcode detection), so they are always available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed result, unlike the real class, which checks the installed Google Play services
        // app.
        return ConnectionResult.SUCCESS;
    }

    /** A dialog telling of the error code; the stand-in offers no way to resolve it. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services: " + new ConnectionResult(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
