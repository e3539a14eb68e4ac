package at.calnoren.merkur.gui.storefinder.clustering;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups items that lie close together on screen at the given zoom. The items are taken in the
 * order they were added; each item not yet in a cluster starts a new cluster at its own position,
 * and every other free item within the maximum distance of it (measured on both screen axes)
 * joins that cluster. Distances are in pixels of a 256-pixel world tile at zoom 0, so a cluster
 * covers the same screen area at every zoom.
 */
public class CustomNonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    private static final int MAX_DISTANCE = 100;
    private static final int TILE_SIZE = 256;
    // World of width 1, so a point's coordinates are fractions of the world.
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    /**
     * Insertion order decides which item seeds each cluster. An item equal to one already held is
     * not added a second time.
     */
    private final Set<T> mItems = new LinkedHashSet<>();

    @Override
    public void addItem(T item) {
        synchronized (mItems) {
            mItems.add(item);
        }
    }

    @Override
    public void addItems(Collection<T> items) {
        synchronized (mItems) {
            mItems.addAll(items);
        }
    }

    @Override
    public void clearItems() {
        synchronized (mItems) {
            mItems.clear();
        }
    }

    @Override
    public void removeItem(T item) {
        synchronized (mItems) {
            mItems.remove(item);
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        // The zoom is truncated to an integer first. At zoom 3.7 this gives 100 / 2^3 / 256 ≈
        // 0.049 of the world width, which is 100 screen pixels at zoom 3.
        double span = (double) MAX_DISTANCE / Math.pow(2, (int) zoom) / TILE_SIZE;

        List<T> free;
        // Clustering works on a snapshot, so the lock is not held during the loop. Items added in
        // the meantime only appear in the next call.
        synchronized (mItems) {
            free = new ArrayList<>(mItems);
        }
        List<Point> points = new ArrayList<>(free.size());
        for (T item : free) {
            points.add(PROJECTION.toPoint(item.getPosition()));
        }

        Set<Cluster<T>> clusters = new HashSet<>();
        boolean[] taken = new boolean[free.size()];
        for (int i = 0; i < free.size(); i++) {
            if (taken[i]) {
                continue;
            }
            T seed = free.get(i);
            Point seedPoint = points.get(i);
            // The cluster is placed at the seed's position, not at the average of its members.
            StaticCluster<T> cluster = new StaticCluster<>(seed.getPosition());
            // Starting at i puts the seed into its own cluster. Every earlier index is already
            // taken, either as a member or as a seed.
            for (int j = i; j < free.size(); j++) {
                Point point = points.get(j);
                // The window is a square with inclusive bounds. An item joins the first seed in
                // order that reaches it, even if a later seed is nearer.
                if (!taken[j] && Math.abs(point.x - seedPoint.x) <= span
                        && Math.abs(point.y - seedPoint.y) <= span) {
                    taken[j] = true;
                    cluster.add(free.get(j));
                }
            }
            clusters.add(cluster);
        }
        // With no items the result is an empty set.
        return clusters;
    }

    @Override
    public Collection<T> getItems() {
        synchronized (mItems) {
            return new ArrayList<>(mItems);
        }
    }
}
