/*
 * Stands in for com.google.android.gms.maps.UiSettings (Google Maps SDK; see GoogleMap). The
 * stand-in map draws neither a my-location button nor a map toolbar; the settings are kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
