/*
 * Stands in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, play-services-maps: its
 * map is rendered by Google Play services, which can't be had here). Written from the app's calls
 * (StorefinderMapFragment, StoreDetailActivity, VisibleClusterManager, CustomClusterRenderer) and
 * those of android-maps-utils' clustering: the map keeps its camera, markers and listeners. Its
 * view (see SupportMapFragment) draws the markers on a plain background where the camera puts
 * them; a tap on a marker goes to the marker click listener (by default the camera centres on the
 * marker), a drag moves the camera. Each camera move is reported to the camera change listener.
 * Buildings, traffic, indoor maps and the my-location layer are not drawn; those settings are
 * kept.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        /** Returns true when it handled the click, so that the map does not centre on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    /** The stand-in shows no info windows, so this is never called. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Markers can't be dragged on the stand-in, so this is never called. */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** The stand-in shows no info windows, so this is never asked. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;

    GoogleMap(View view) {
        this.view = view;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    /**
     * Nothing checks the location permission here, unlike the Google Maps SDK, which throws
     * SecurityException without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, view.getWidth(), view.getHeight(), density());
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** The stand-in moves at once, as moveCamera does. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        // A marker without a position is accepted here, unlike the Google Maps SDK, which throws
        // IllegalArgumentException; drawing then fails.
        Marker marker = new Marker(options, view, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    void draw(Canvas canvas, Paint paint) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            marker.draw(canvas, projection.toScreenLocation(marker.getPosition()), paint);
        }
    }

    /** A tap at this point of the view: on the top-most marker there, if any. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getScreenBounds(projection.toScreenLocation(marker.getPosition())).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
                }
                return;
            }
        }
    }

    /** Moves the camera so that what was at the middle of the view is dx, dy pixels from it. */
    void panBy(int dx, int dy) {
        LatLng target = getProjection().fromScreenLocation(new Point(view.getWidth() / 2 - dx, view.getHeight() / 2 - dy));
        moveCamera(CameraUpdateFactory.newLatLngZoom(target, camera.zoom));
    }
}
