/*
 * Stands in for com.google.android.gms.maps.model.CameraPosition (Google Maps SDK; see
 * GoogleMap): where the map looks, a centre and a zoom level (0 shows the whole earth in 256 dp,
 * each step doubles it).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * There is no tilt or bearing, unlike the SDK.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
