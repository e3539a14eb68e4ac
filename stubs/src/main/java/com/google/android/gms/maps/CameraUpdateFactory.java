/*
 * Stands in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK; see
 * GoogleMap): makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height, density) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the bounds with the highest zoom that shows them whole with padding pixels left on
     * each side. Before the map has a size it only centres them.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
            // Before layout this keeps the zoom and only centres the bounds, unlike the Google
            // Maps SDK, which throws IllegalStateException.
            if (width == 0 || height == 0) {
                return new CameraPosition(center, current.zoom);
            }
            double zoomZeroSize = Projection.worldSize(0, density);
            double scale = Math.min((width - 2.0 * padding) / ((east - west) * zoomZeroSize),
                    (height - 2.0 * padding) / ((south - north) * zoomZeroSize));
            float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
            return new CameraPosition(center, zoom);
        });
    }
}
