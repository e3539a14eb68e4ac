/*
 * Starts the application process: it builds the dependency component, injects the repositories and
 * lifecycle observer, then sets up date/time support, push notifications and image loading before
 * loading the first data. onCreate runs these steps in a fixed order, because loadData and the
 * upgrade step read fields that are only filled in earlier in onCreate. The class also keeps a
 * reference to the current activity, which other code sets and reads through the accessors.
 */
package at.calnoren.merkur.application;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.business.StoreFinder;
import at.calnoren.merkur.business.StoreFinder_;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.AppLifecycleObserver;
import at.calnoren.merkur.injection.component.AppComponent;
import at.calnoren.merkur.injection.component.DaggerAppComponent;
import at.calnoren.merkur.injection.modules.AppModule;
import at.calnoren.merkur.injection.modules.DatabaseModule;
import at.calnoren.merkur.injection.modules.PreferencesModule;
import at.calnoren.merkur.util.UpgradeUtil;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.onesignal.OneSignal;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class MerkurApplication extends MultiDexApplication {

    /**
     * Used as the Timber tag when loadData logs a failure.
     */
    private static final String LOG_TAG = "MerkurApplication";

    /**
     * Public so other code can reach the component; it is null until onCreate has built it.
     */
    public AppComponent appComponent;

    /**
     * Assigned in onCreate before loadData runs, because loadData dereferences it.
     */
    StoreFinder mStoreFinder;

    /**
     * This field and the next two are filled by appComponent.inject(this) and stay null before
     * that call.
     */
    @Inject
    IReweAppRepository appRepository;

    @Inject
    IUserRepository userRepository;

    @Inject
    AppLifecycleObserver appLifecycleObserver;

    /**
     * Changes only through setCurrentActivity; nothing in this class clears it when an activity
     * ends.
     */
    private FragmentActivity mCurrentActivity;
    private DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the component is built, so any later step that uses ThreeTen date/time types
        // finds the time-zone data already loaded.
        AndroidThreeTen.init(this);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .databaseModule(new DatabaseModule(this))
                .preferencesModule(new PreferencesModule(this))
                .build();
        // Has to come before the observer registration, loadData and the upgrade step, since all
        // of them use the injected fields.
        appComponent.inject(this);

        // Registered on the process lifecycle, not on one activity, so the observer gets app-wide
        // foreground and background events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        // Business-Services
        mDataManager = DataManager_.getInstance_(this);
        mStoreFinder = StoreFinder_.getInstance_(this);

        initOneSignal();
        initImageLoader();
        // Runs after both business services exist; it needs mDataManager and mStoreFinder to be
        // set.
        loadData();

        UpgradeUtil.upgradeToCurrentVersion(userRepository);
    }

    /**
     * Creates the default configs, loads them into the DataManager, and starts a store download
     * when needed; any exception is logged and swallowed so that startup continues.
     */
    void loadData() {
        try {
            appRepository.initDefaultConfigs();
            mDataManager.loadConfigs();

            // Downloads only when nothing is stored and no download is already running. With a
            // count of 0 and no download running, a download starts; with a count of 5, or with a
            // load already under way, nothing happens.
            if(appRepository.getStoresCount() <= 0 && !mStoreFinder.isLoadingStores()) {
                mStoreFinder.downloadStores();
            }

        } catch (Exception ex) {
            Timber.tag(LOG_TAG).e(ex, "Error while loading initial app-data.");
        }
    }

    /**
     * Initialises the ImageLoader singleton: images are cached in memory and on disk by default
     * and decoded as RGB_565, which takes 2 bytes per pixel instead of the 4 that ARGB_8888 needs.
     * The disk cache in the app cache directory has no size limit, and three threads load images.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3).diskCache(new UnlimitedDiskCache(cacheDir)).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null until setCurrentActivity has been called.
     */
    public FragmentActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(FragmentActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    /**
     * Shows pushes that arrive while the app is in the foreground as system notifications, and
     * unsubscribes the device when notifications are turned off. The opened handler only logs the
     * payload as JSON.
     */
    private void initOneSignal() {
        //OneSignal Init
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(result -> {
                    Timber.d("Opened a notification from OneSignal:\n%s", result.toJSONObject());
                })
                .init();
    }
}
