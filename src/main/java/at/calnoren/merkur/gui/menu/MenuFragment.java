/*
 * Drives the navigation drawer: it binds the drawer's menu and header views, keeps the
 * login-dependent menu groups in step with the user repository, and shows the nearest store in the
 * header. Opening the menu starts a chain that resets the header to its progress state and
 * resolves location permission through an explanation dialog, a system request or a stored
 * refusal. It then connects the location finder and asks for a fix. The finder callbacks and
 * store-loading changes all end in updateHeaderState, which picks one header view from the shared
 * fields mLocation and mLocationPending and the store finder's loading flag.
 */
package at.calnoren.merkur.gui.menu;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.business.StoreFinder;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.ActivityInterfaceResolver;
import at.calnoren.merkur.gui.base.CardImageUpdater;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_;
import at.calnoren.merkur.gui.storefinder.StoreDetailActivity_;
import at.calnoren.merkur.gui.storefinder.StorefinderActivity_;
import at.calnoren.merkur.gui.widgets.CustomNavigationView;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.storefinder.RELocationFinder;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class MenuFragment extends Fragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored.
     */
    private final static int PERMISSION_REQUEST_LOCATION = 0;

    /**
     * Last id given to setCheckedMenuItem; 0 means none, so initView re-checks an item only when a
     * real id was stored.
     */
    private int mSelectedMenuItemId = 0;
    /**
     * True from requestPermissionLocation until a location callback, a missing provider or a
     * denial clears it; while true the header shows the progress view.
     */
    private boolean mLocationPending = false;

    //Views
    CustomNavigationView mNavigation;
    /**
     * Kept so initView can apply a listener that was set before the navigation view existed.
     */
    private CustomNavigationView.OnNavigationItemSelectedListener mListener;
    private View mViewProgress;
    private View mViewError;
    private View mViewResult;
    private TextView mTxtDistance;
    private TextView mTxtAddress;
    ImageView mImgCardImage;
    View mCardimageContainer;

    //Nearest Store
    private Location mLocation;
    /**
     * Recomputed on each updateHeaderState call and read by onHeaderClicked to choose which screen
     * to open.
     */
    private REStore mNearestStore = null;
    private RELocationFinder mLocationFinder;

    /**
     * These four collaborators are not set by the injection component; the subclass MenuFragment_
     * assigns them in init_ before this class's onCreate runs.
     */
    CardImageUpdater mCardImageUpdater;
    StoreFinder mStoreFinder;
    DataManager mDataManager;
    REDataManager mReDataManager;
    @Inject
    IUserRepository userRepository;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills userRepository, which the subscription below needs immediately.
        MerkurApplication_.getInstance().appComponent.inject(this);

        // A login change or a customer sync refreshes the menu groups and the card image; the
        // updates are observed on the main thread because they touch views, and the subscription
        // is held so onDestroy can end it.
        disposables.add(
                Observable.merge(
                        userRepository.loginChanged(),
                        userRepository.customerSynced()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        updateMenuItems();
                        mCardImageUpdater.updateCardImage();
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                })
        );
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    // region	Storefinder
    void updateHeaderState() {
        // Busy means the store list is still loading or a location request is still in flight.
        final boolean busy = mStoreFinder.isLoadingStores() || mLocationPending;
        mNearestStore = loadNearestStore();
        // Exactly one header view ends up visible: progress when busy, result when location and
        // store are both known, otherwise error. For example, with mLocation set, no stores
        // returned and nothing loading, displayResult is false and showError is true.
        final boolean displayResult = mLocation != null && mNearestStore != null && !busy;
        final boolean showError = !displayResult && !busy;

        // Texts are written only when a store exists, so while the result view is hidden they keep
        // their old values.
        if (displayResult) {
            mTxtAddress.setText(String.format(getString(R.string.main_menu_storefinder_address),
                    mNearestStore.getCity(), mNearestStore.getStreet()));
            mTxtDistance.setText(REStorefinder.formatDistance(mNearestStore.getDistance()));
        }
        mViewError.setVisibility(showError ? View.VISIBLE : View.GONE);
        mViewProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
        mViewResult.setVisibility(displayResult ? View.VISIBLE : View.GONE);
    }

    private void onHeaderClicked() {
        // With a known nearest store the header opens its detail screen with the current location;
        // otherwise it opens the full store finder.
        if (mNearestStore != null) {
            StoreDetailActivity_.intent(this).mStore(mNearestStore).mLocation(mLocation).start();
        } else {
            StorefinderActivity_.intent(this).start();
        }
    }

    private void wireHeaderItems()
    {
        // All header parts come from the drawer's first header view, and the click listener covers
        // that whole header.
        mViewProgress = mNavigation.getHeaderView(0).findViewById(R.id.view_progress);
        mViewError = mNavigation.getHeaderView(0).findViewById(R.id.view_error);
        mViewResult = mNavigation.getHeaderView(0).findViewById(R.id.view_result);
        mTxtAddress = mNavigation.getHeaderView(0).findViewById(R.id.txt_address);
        mTxtDistance = mNavigation.getHeaderView(0).findViewById(R.id.txt_distance);

        mNavigation.getHeaderView(0).setOnClickListener(v -> onHeaderClicked());
    }

    private void initLocationFinder() {
        // Both callbacks end the pending state before refreshing, so the header leaves the
        // progress view even when no fix is found.
        mLocationFinder = new RELocationFinder(getActivity()) {
            @Override
            public void noGpsFound() {
                Log.d(getClass().getName(), "NO GPS found");
                mLocationPending = false;
                mLocation = null;

                updateHeaderState();
            }

            @Override
            public void gpsFound(Location location) {
                Log.d(getClass().getName(), "GPS found");
                mLocation = location;
                mLocationPending = false;

                updateHeaderState();
            }
        };
    }

    void updateLocation(){
        // With no enabled provider the lookup is skipped and the header goes straight to its error
        // state. If the finder is not connected, nothing is requested here and mLocationPending
        // keeps its current value.
        if(isLocationProviderAvailable()) {
            Log.d(getClass().getName(), "getting location");
            if (mLocationFinder.isConnected()) {
                // The result arrives later through gpsFound or noGpsFound.
                mLocationFinder.getLocation();
            }
        }else{
            Log.d(getClass().getName(), "no location provider present");
            mLocation = null;
            mLocationPending = false;
            updateHeaderState();
        }
    }

    private REStore loadNearestStore() {
        // Takes the first store the data manager returns for this location; a null location or an
        // empty list yields null, which leads to the error view once nothing is busy.
        if (mLocation != null) {
            final List<REStore> stores = mReDataManager.getAllStores(mLocation);
            if (stores.size() > 0) {
                final REStore store = stores.get(0);
                Log.d(getClass().getName(), "Nearest Store is " + store.getCity() + ", " + store.getStreet());
                return store;
            }
        }
        return null;
    }

    /**
     * Each opening restarts the whole lookup and clears any earlier location.
     */
    public void onMenuOpened() {
        requestPermissionLocation();
    }
    // endregion

    @Override
    public void onStop() {
        // The finder exists only once initView has run, hence the null check.
        if (mLocationFinder != null) {
            mLocationFinder.disconnect();
        }
        super.onStop();
    }

    /**
     * Called when the store finder's loading state changes, so the busy flag is re-read.
     */
    void onDownloadingChanged() {
        updateHeaderState();
    }

    void initView() {
        // The finder has to exist before any permission path calls connect on it.
        initLocationFinder();

        //Menu Items
        mNavigation.setNavigationItemSelectedListener(mListener);

        //Storefinder
        wireHeaderItems();
        // If the hosting activity offers MenuProvider, it gets a reference to this fragment so it
        // can call the public methods.
        MenuProvider menuProvider = ActivityInterfaceResolver.getInterfaceFromObject(getActivity(), MenuProvider.class);
        if (menuProvider != null) {
            menuProvider.setMenuFragment(this); //Link Activity with Fragment
        }
        // Restores a selection that was made before the view existed or before it was recreated.
        if (mSelectedMenuItemId != 0) {
            setCheckedMenuItem(mSelectedMenuItemId);
        }
        updateMenuItems();

        //Loyalty Card
        mCardImageUpdater.setCardImageView(mImgCardImage);
        mCardimageContainer.setVisibility(View.VISIBLE);

        updateHeaderState();
    }

    private void updateMenuItems() {
        // The login group is visible only when logged out and the user group only when logged in,
        // so exactly one of them shows.
        mNavigation.getMenu().setGroupVisible(R.id.menu_group_login, !userRepository.isHafiLoggedIn());
        mNavigation.getMenu().setGroupVisible(R.id.menu_group_user, userRepository.isHafiLoggedIn());
    }

    void onCardImageClicked() {
        CustomCardActivity_.intent(this).start();
    }


    //Menu Item Methods
    public void setNavigationItemSelectedListener(CustomNavigationView.OnNavigationItemSelectedListener listener) {
        // Stored and applied at once if the view exists; otherwise initView applies it later.
        mListener = listener;
        if (mNavigation != null) {
            mNavigation.setNavigationItemSelectedListener(listener);
        }
    }

    public MenuItem getMenuItem(int itemId) {
        // Needs a bound view; mNavigation is null before view creation and after onDestroyView.
        return mNavigation.getMenu().findItem(itemId);
    }

    public void setCheckedMenuItem(int menuItemId) {
        mSelectedMenuItemId = menuItemId;

        //Set MenuItem View after views are loaded
        if (mNavigation != null) {
            mNavigation.setCheckedItem(menuItemId);
        }
    }

    public int getSelectedMenuItemId() {
        return mSelectedMenuItemId;
    }

    // region	Permissions
    private void requestPermissionLocation() {
        Log.d(getClass().getName(), "requestPermissionLocation");

        // Reset first so the header shows progress while permission is being resolved.
        mLocation = null;
        mLocationPending = true;
        updateHeaderState();


        final int permissionCheck = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        // Decision order: if permission is granted, lookup starts directly. On the first store
        // finder launch an in-app explanation is shown. If the user accepted that explanation
        // earlier, the system dialog is requested. Otherwise the stored refusal counts as denial
        // without asking again.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (MerkurPreferences.isStorefinderFirstLaunched()) { //Explain to user what it is used for
                Log.d(getClass().getName(), "explain to users");

                showPermissionLocationInitExplanation();
            } else if (mDataManager.getLocationPermission()) { //Okay it has been accepted
                //Self permission revoked
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestNativeLocationPermission();
                } else {
                    Log.d(getClass().getName(), "self permission granted");
                    onPermissionLocationGranted();
                }
            } else { //Has been denied permanently
                onPermissionLocationDenied();
            }
        } else {
            onPermissionLocationGranted();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            // An empty result array counts as denial, just like an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionLocationGranted();
            } else {
                onPermissionLocationDenied();
            }
        }
    }

    private void onPermissionLocationGranted() {
        Log.d(getClass().getName(), "permission granted");
        // Connect before asking for the location, because updateLocation queries only a connected
        // finder.
        mLocationFinder.connect();
        updateLocation();
    }

    private void onPermissionLocationDenied() {
        // Ends the pending state so the header shows the error view instead of progress.
        mLocation = null;
        mLocationPending = false;
        Log.d(getClass().getName(), "permission denied");
        updateHeaderState();
    }

    /**
     * Requests the fine location permission from the system.
     */
    private void requestNativeLocationPermission() {
        Log.d(getClass().getName(), "request native permission");
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
    }

    private void showPermissionLocationInitExplanation() {
        // Cleared before the dialog appears, so the explanation is shown only once whatever the
        // user picks.
        MerkurPreferences.setStorefinderFirstLaunched(false);

        AppDialogs.showTextDialog(getActivity(),
                getString(R.string.storefinder_alert_request_permission_title),
                getString(R.string.storefinder_alert_request_permission_message),
                getString(R.string.storefinder_alert_request_permission_allow),
                (DialogInterface dialog, int which) -> {
                    // Storing acceptance and re-running the check makes the next pass take the
                    // accepted branch, which shows the system dialog if permission is still
                    // missing.
                    mDataManager.setLocationPermission(true);
                    requestPermissionLocation();
                },
                getString(R.string.storefinder_alert_request_permission_dont_allow),
                (DialogInterface dialog, int which) -> {
                    // The refusal is stored, so later openings go to the denied branch without any
                    // dialog.
                    mDataManager.setLocationPermission(false);
                    onPermissionLocationDenied();
                });
    }
    // endregion

    private boolean isLocationProviderAvailable() {
        // Location counts as available when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Implemented by the hosting activity to receive this fragment during initView.
     */
    public interface MenuProvider {
        void setMenuFragment(MenuFragment menuFragment);
    }
}
