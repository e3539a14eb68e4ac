package at.calnoren.merkur.gui.storefinder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.storefinder.RELocationFinder;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

import java.util.List;

/**
 * Shared part of the store finder list and map: the device location, the stores and their refresh
 * from the server. Subclasses show mStores in updateStores, which runs again whenever the location
 * or the stored stores change.
 */
public abstract class StorefinderBaseFragment extends BaseFragment {

    /**
     * Only this request code is handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 0;

    /**
     * Groups of the store list, in the order they are shown.
     */
    enum StoreGroup {
        FAVORITES(R.string.storefinder_group_favorites),
        ALL(R.string.storefinder_group_all);

        private final int mResourceId;

        StoreGroup(int resourceId) {
            mResourceId = resourceId;
        }

        int getResourceId() {
            return mResourceId;
        }
    }

    /**
     * Null while no location is known; the stores are then not ordered by distance.
     */
    Location mLocation;
    /**
     * Null until a subclass has loaded the stores.
     */
    List<REStore> mStores;

    DataManager mDataManager;
    REDataManager mReDataManager;

    private RELocationFinder mLocationFinder;

    /**
     * Loads the stores for the current location and shows them.
     */
    protected abstract void updateStores();

    /**
     * Runs once the views are bound: refreshes outdated stores and asks for the location. The
     * stores known so far show in onResume.
     */
    void initBase() {
        setIcon(R.drawable.ic_nav_storefinder);
        setTitle(getString(R.string.storefinder_screen_title));

        // Both callbacks overwrite mLocation. They refresh only while the fragment is added.
        mLocationFinder = new RELocationFinder(getActivity()) {
            @Override
            public void gpsFound(Location location) {
                mLocation = location;
                onLocationUpdated();
            }

            @Override
            public void noGpsFound() {
                Log.d(getClass().getName(), "NO GPS found");
                // Without a fix the old location is dropped, so the stores are not ordered by a
                // stale position.
                mLocation = null;
                onLocationUpdated();
            }
        };

        REStorefinder storefinder = new REStorefinder() {
            @Override
            public void onDownloadStoresSuccess() {
                // Runs on a background thread, possibly after the view is gone.
                if (isAdded()) {
                    updateStores();
                }
            }

            @Override
            public void onDownloadStoresFailed(Exception ex) {
                Log.w(getClass().getName(), "Could not download stores", ex);
            }
        };
        // Downloads only when the stored stores are due. A failure is only logged, and the stores
        // already stored stay shown.
        if (storefinder.isStoreToUpdate()) {
            storefinder.downloadStores();
        }

        // This uses requireActivity, so initBase must run while the fragment is attached.
        requestPermissionLocation();
    }

    /**
     * Shows the stores whenever the screen comes back, so that a favorite changed on a store's
     * detail screen is in the favorites group at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Together with location updates and downloads, updateStores may run several times in a
        // row.
        updateStores();
    }

    /**
     * The geolocation button of the action bar: locates the device again.
     */
    void onLocationButtonClick() {
        requestPermissionLocation();
    }

    private void onLocationUpdated() {
        if (isAdded()) {
            updateStores();
        }
    }

    /**
     * initBase makes a new finder for every new view, so the old one is let go with its view.
     */
    @Override
    public void onDestroyView() {
        // Null when initBase never ran for this view.
        if (mLocationFinder != null) {
            mLocationFinder.disconnect();
        }
        super.onDestroyView();
    }

    // region Permissions
    private void requestPermissionLocation() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onPermissionLocationGranted();
        } else if (MerkurPreferences.isStorefinderFirstLaunched()) {
            // Explain to the user what the location is used for before the system asks.
            showPermissionLocationInitExplanation();
        } else if (mDataManager.getLocationPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
        }
        // Otherwise the user declined for good and the stores stay without distance.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from a cancelled request, counts as denied and nothing else
        // happens.
        if (requestCode == PERMISSION_REQUEST_LOCATION
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionLocationGranted();
        }
    }

    /**
     * Relies on initBase having created mLocationFinder.
     */
    private void onPermissionLocationGranted() {
        // A connected finder answers at once; otherwise onConnected fetches the location.
        if (mLocationFinder.isConnected()) {
            mLocationFinder.getLocation();
        } else {
            mLocationFinder.connect();
        }
    }

    private void showPermissionLocationInitExplanation() {
        // The flag is cleared before the dialog shows, so the explanation appears once even if it
        // is dismissed without a choice.
        MerkurPreferences.setStorefinderFirstLaunched(false);

        AppDialogs.showTextDialog(getActivity(),
                getString(R.string.storefinder_alert_request_permission_title),
                getString(R.string.storefinder_alert_request_permission_message),
                getString(R.string.storefinder_alert_request_permission_allow),
                (DialogInterface dialog, int which) -> {
                    // Consent is stored before the check runs again, now past the explanation
                    // step.
                    mDataManager.setLocationPermission(true);
                    requestPermissionLocation();
                },
                getString(R.string.storefinder_alert_request_permission_dont_allow),
                (DialogInterface dialog, int which) -> mDataManager.setLocationPermission(false));
    }
    // endregion
}
