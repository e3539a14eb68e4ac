/*
 * Keeps every added item but hands only those inside the map's current visible region to the base
 * ClusterManager. Adding items and each cluster call recompute the visible set from the camera
 * bounds, and camera changes trigger cluster, so markers follow panning and zooming.
 */
package at.calnoren.merkur.gui.storefinder.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VisibleClusterManager<T extends ClusterItem> extends ClusterManager<T> {

    private GoogleMap mMap;

    /**
     * All items ever added; mVisibleItems is the subset currently registered with the base
     * manager.
     */
    private List<T> mAvailableItems;
    private List<T> mVisibleItems;

    public VisibleClusterManager(Context context, GoogleMap map) {
        super(context, map);
        this.mMap = map;

        mAvailableItems = new ArrayList<>();
        mVisibleItems = new ArrayList<>();

        setAlgorithm(new CustomNonHierarchicalDistanceBasedAlgorithm<>());
    }

    @Override
    public void addItem(T item) {
        mAvailableItems.add(item);
        // The visible set reads the map projection, so items can be added only once the map is
        // ready.
        updateVisibleItems();
    }

    @Override
    public void addItems(Collection<T> items) {
        mAvailableItems.addAll(items);
        updateVisibleItems();
    }

    @Override
    public void clearItems() {
        mAvailableItems.clear();
        mVisibleItems.clear();
        // Both lists and the base manager are cleared together so they stay in step.
        super.clearItems();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        cluster();
    }

    @Override
    public void cluster() {
        updateVisibleItems();
        super.cluster();
    }

    /**
     * An item enters the base manager when it is inside the bounds and not yet tracked, and leaves
     * it when outside; an item added twice is still registered only once.
     */
    private void updateVisibleItems() {
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        for (T item : mAvailableItems) {
            // In case item is visible it needs to be supplied to the cluster manager
            if (bounds.contains(item.getPosition())) {
                if (!mVisibleItems.contains(item)) {
                    mVisibleItems.add(item);
                    super.addItem(item);
                }
            }
            // In case item is not visible it should be removed from the cluster manager if it contains it.
            else {
                if (mVisibleItems.contains(item)) {
                    mVisibleItems.remove(item);
                    super.removeItem(item);
                }
            }
        }
    }
}
