/*
 * Stands in for com.google.android.gms.maps.model.Marker (Google Maps SDK; see GoogleMap): a
 * marker on a map. It draws itself on the map's view, with a plain pin when it has no image.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

public final class Marker {

    private static final float PIN_RADIUS_DP = 8;

    private final View mapView;
    private final List<Marker> markers;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;

    /** Made by the map for the options added; it draws on mapView and is one of its markers. */
    public Marker(MarkerOptions options, View mapView, List<Marker> markers) {
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.mapView = mapView;
        this.markers = markers;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public void remove() {
        markers.remove(this);
        mapView.invalidate();
    }

    /** Where the marker's image lies on the view when its position is at the given point. */
    public RectF getScreenBounds(Point at) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(mapView.getResources());
        float density = mapView.getResources().getDisplayMetrics().density;
        float width = bitmap != null ? bitmap.getWidth() : 2 * PIN_RADIUS_DP * density;
        float height = bitmap != null ? bitmap.getHeight() : 2 * PIN_RADIUS_DP * density;
        float left = at.x - anchorU * width;
        float top = at.y - anchorV * height;
        return new RectF(left, top, left + width, top + height);
    }

    public void draw(Canvas canvas, Point at, Paint paint) {
        RectF bounds = getScreenBounds(at);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(mapView.getResources());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
        } else {
            canvas.drawOval(bounds, paint);
        }
    }
}
