/*
 * Stands in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK; see
 * GoogleMap): position, image and anchor of a marker to add. The anchor is the point of the
 * image, as shares of its width and height, that sits on the position; by default the middle of
 * its bottom edge.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
