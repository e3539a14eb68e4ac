/*
 * Loads stores from the local database through REDatabaseManager, stamps each with its
 * great-circle distance in kilometres from a given location and sorts them nearest first. The
 * injected fields stay empty until init() runs, which REDataManager_ does on first use; only the
 * static setDistance works without it. Each checked SQLException from the database layer is
 * rethrown unchecked, so callers need no try blocks.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import android.location.Location;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class REDataManager {

    /**
     * Orders ascending by the distance already stored on each store, so the nearest comes first;
     * it reads getDistance() and computes nothing itself.
     */
    private static final Comparator<REStore> mStoreComparator =
            (store1, store2) -> {
                double distanceStore1 = store1.getDistance();
                double distanceStore2 = store2.getDistance();

                return Double.compare(distanceStore1, distanceStore2);
            };

    @Inject
    REDatabaseManager databaseManager;

    @Inject
    IReweAppRepository reweAppRepository;

    @Inject
    IUserRepository userRepository;

    @Inject
    ICmsRepository cmsRepository;

    public REDataManager() {
    }

    void init() {
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * Spherical law of cosines: the central angle between the two points, in degrees, times the
     * length of one degree of arc.
     */
    private static double calculateDistance(REStore store, double lat, double lng) {
        double radLat1 = Math.toRadians(lat);
        double radLat2 = Math.toRadians(store.getLatitude());
        double longDiff = Math.toRadians(lng - store.getLongitude());
        double distance = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(longDiff);
        // acos gives the central angle in radians; converting to degrees lets the per-degree
        // factor below apply.
        distance = Math.acos(distance);
        distance = Math.toDegrees(distance);
        // distance between two points in km
        distance = distance * 111.186537;

        return distance;
    }

    /**
     * Mutates the given list: sets every store's distance and sorts it in place, then returns that
     * same list. With a null location nothing is touched, so stores keep any earlier distance and
     * the database order.
     */
    public static List<REStore> setDistance(Location currentLocation, List<REStore> stores) {
        if (currentLocation != null) {
            for (REStore store : stores) {
                double distance = calculateDistance(store, currentLocation.getLatitude(), currentLocation.getLongitude());
                store.setDistance(distance);
            }
            // Collections.sort is stable, so stores at equal distance keep the order the query
            // returned.
            Collections.sort(stores, mStoreComparator);
        }
        return (stores);
    }

    /**
     * The query orders by city, and that order survives only when the location is null or
     * distances tie.
     */
    public List<REStore> getAllStores(Location currentLocation) {
        try {
            List<REStore> stores = databaseManager.getAllStores();
            return setDistance(currentLocation, stores);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With a location, the distance sort replaces the city and street order; without one, that
     * order is kept.
     */
    public List<REStore> getAllStoresByLocationAndOrderedByCityAndStreet(Location currentLocation) {
        try {
            List<REStore> stores = databaseManager.getAllStoresOrderedByCityAndStreet();
            return setDistance(currentLocation, stores);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches the text as a substring of city, zip or street; see
     * REDatabaseManager.getAllStoresBySearchText for the matching rules.
     */
    public List<REStore> getStoresBySearchText(String searchText, Location currentLocation) {
        try {
            List<REStore> stores = databaseManager.getAllStoresBySearchText(searchText);
            return setDistance(currentLocation, stores);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts the store, or overwrites the row with the same id.
     */
    public void updateStore(REStore store) {
        try {
            databaseManager.createOrUpdateStore(store);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
