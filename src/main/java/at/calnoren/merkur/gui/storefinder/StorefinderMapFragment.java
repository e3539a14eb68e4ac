/*
 * Shows the stores on a Google map as clustered markers and moves the camera to frame the user and
 * the first store in the list. onCreateView inflates a layout kept in a static field and asks the
 * embedded map fragment for its map. When the map arrives, initMap sets it up and wires a
 * VisibleClusterManager, then onStoresChanged fills the clusters; updateStores reloads mStores and
 * calls onStoresChanged as well. A marker tap saves the camera in a static field before the detail
 * screen opens, so the next onStoresChanged restores that view instead of reclustering.
 */
package at.calnoren.merkur.gui.storefinder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.gui.storefinder.clustering.VisibleClusterManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.util.clustering.CustomClusterRenderer;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import timber.log.Timber;

public class StorefinderMapFragment extends StorefinderBaseFragment {

    private static final String LOG_TAG = "StorefinderMapFragment";

    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private VisibleClusterManager<REStore> mClusterManager;

    /**
     * Static, so the inflated view outlives this fragment instance; it must be detached from its
     * old parent before it can be attached again.
     */
    private static View view;
    /**
     * Set when a store marker is tapped and cleared by the next onStoresChanged, which uses it
     * once to restore the camera.
     */
    private static CameraPosition currentPosition;


    /**
     * Limits used by capLatLng to clamp computed coordinates into the valid latitude and longitude
     * ranges.
     */
    private static final double ABS_MAX_LATITUDE = 90.0;
    private static final double ABS_MAX_LONGITUDE = 180.0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation throws, the exception is swallowed and the view inflated earlier, which
            // may be null, is what gets returned.
            view = inflater.inflate(R.layout.fragment_storefinder_map, container, false);
        } catch (InflateException e) {
        }

        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_storefinder_map_fragment);
        // The callback runs later, once the map is ready; initMap must run first because
        // onStoresChanged needs mClusterManager.
        mMapFragment.getMapAsync(map -> {
            initMap(map);
            onStoresChanged();
        });
        // Lifecycle calls are forwarded to the child map fragment by hand.
        mMapFragment.onCreate(savedInstanceState);
        mMapFragment.onResume();
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
        }

        return view;
    }

    private void initMap(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setBuildingsEnabled(false);
        mMap.setTrafficEnabled(false);
        mMap.setIndoorEnabled(false);

        Context context = getContext();
        // The my-location layer is enabled only with a non-null context and granted fine location
        // permission.
        if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        } else {
            mMap.setMyLocationEnabled(false);
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Receives the map's camera and marker events (set below), so each camera move reclusters
        // only the visible stores.
        mClusterManager = new VisibleClusterManager<>(context, mMap);
        mClusterManager.setRenderer(new CustomClusterRenderer(context, mMap, mClusterManager));
        mClusterManager.setOnClusterItemClickListener(
                item -> {
                    if (null != mMap) {
                        // Saved so that when this screen shows again, onStoresChanged restores
                        // this camera instead of refocusing.
                        currentPosition = mMap.getCameraPosition();
                        StoreDetailActivity_.intent(getActivity()).mStore(item).mLocation(mLocation).start();
                    }
                    return true;
                });

        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
    }

    /**
     * Builds bounds from the user, the store and the store mirrored through the user, so the user
     * sits near the centre. Example: user (48.2, 16.4), store (48.1, 16.2) gives diffs 0.1 and 0.2
     * and mirror (48.3, 16.6).
     */
    private void updateCameraPositionToUserLocation(LatLng storePosition) {
        LatLng userPosition = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

        double diffLat = userPosition.latitude - storePosition.latitude;
        double diffLong = userPosition.longitude - storePosition.longitude;

        // Calculate the position of the store as if it would be at the same distance from the user location on the other
        // side. Ensure this is a valid latlng.
        LatLng alternatePosition = capLatLng(new LatLng(userPosition.latitude + diffLat, userPosition.longitude + diffLong));

        LatLngBounds.Builder llbBuilder = new LatLngBounds.Builder();
        llbBuilder.include(userPosition);
        llbBuilder.include(storePosition);
        llbBuilder.include(alternatePosition);

        // Ensure minimal size of zoom-bounds
        final double MINIMAL_DIFFERENCE = 0.01;
        // If either diff is under 0.01 degrees, points 0.01 away on both diagonals widen the
        // bounds to at least 0.02 degrees on each axis.
        if (Math.abs(diffLat) < MINIMAL_DIFFERENCE || Math.abs(diffLong) < MINIMAL_DIFFERENCE) {
            llbBuilder.include(createOffsetLatLng(userPosition, MINIMAL_DIFFERENCE));
            llbBuilder.include(createOffsetLatLng(userPosition, -MINIMAL_DIFFERENCE));
        }
        LatLngBounds bounds = llbBuilder.build();
        // Padding is 60 divided by the density factor: at 480 dpi, 60 / 3 = 20 pixels; the cast
        // truncates.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) (60 / (getResources().getDisplayMetrics().densityDpi / 160f)));
        if (null != mMap) {
            mMap.animateCamera(cu);
        }
    }

    private LatLng createOffsetLatLng(LatLng center, double offset) {
        LatLng latLng = new LatLng(center.latitude + offset, center.longitude + offset);
        return capLatLng(latLng);
    }

    /**
     * Clamps without wrapping: latitude 95 becomes 90 and longitude -200 becomes -180.
     */
    private LatLng capLatLng(LatLng latLng) {
        double lat = latLng.latitude > ABS_MAX_LATITUDE ? ABS_MAX_LATITUDE : (latLng.latitude < -ABS_MAX_LATITUDE ? -ABS_MAX_LATITUDE : latLng.latitude);
        double lng = latLng.longitude > ABS_MAX_LONGITUDE ? ABS_MAX_LONGITUDE : (latLng.longitude < -ABS_MAX_LONGITUDE ? -ABS_MAX_LONGITUDE : latLng.longitude);

        return new LatLng(lat, lng);
    }

    private void updateCameraPosition(final LatLng latLng, final float zoom) {
        // Animates only when the map exists and the initializer reports SUCCESS.
        if (null != mMap && MapsInitializer.initialize(getActivity()) == ConnectionResult.SUCCESS) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            mMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    protected void updateStores() {
        try {
            mStores = mReDataManager.getAllStoresByLocationAndOrderedByCityAndStreet(mLocation);
            onStoresChanged();
        } catch (Exception e) {
            Timber.tag(LOG_TAG).e(e, "Could not update stores.");
        }
    }

    protected void onStoresChanged() {
        // With a saved camera, only the camera is restored; cluster items are left as they are.
        if (null != currentPosition) {
            setPreviousCameraPosition();
            currentPosition = null;
        } else if (null != mClusterManager) {
            // Items are cleared before adding so repeated calls do not duplicate markers.
            mClusterManager.clearItems();

            if (null != mStores && !mStores.isEmpty()) {
                mClusterManager.addItems(mStores);
                mClusterManager.cluster();

                if (null != mLocation) {
                    // Zoom camera to first store in order...
                    REStore firstStore = mStores.get(0);
                    updateCameraPositionToUserLocation(new LatLng(firstStore.getLatitude(), firstStore.getLongitude()));
                } else {
                    // Without a user location, the camera goes to a fixed centre at zoom 6.8.
                    updateCameraPosition(new LatLng(47.0667, 13.1167), 6.8f);
                }
            }
        }
    }

    private void setPreviousCameraPosition() {
        if (null != mMap) {
            // moveCamera jumps straight back to the saved view without animating.
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentPosition));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The child map fragment does not get pause and resume on its own here, so both are
        // forwarded.
        if (null != mMapFragment) {
            mMapFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != mMapFragment) {
            mMapFragment.onResume();
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_MarktsucheKarte));
    }
}
