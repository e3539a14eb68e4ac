/*
 * Hosts one content fragment at a time in the content frame under the tag "content", and lets the
 * user switch between them from a ResideMenu side menu that wraps a MenuFragment. onCreate injects
 * dependencies and subscribes to two streams: login or customer-sync events refresh the action bar
 * card image, and an app-update requirement seen while the app is in the foreground starts the
 * force-update screen in a fresh task. setupMenu adds the menu fragment, which hands itself back
 * through the MenuProvider from getInterface; that builds the ResideMenu and shows news if nothing
 * is showing yet. Menu picks go through showMenuItem to onOptionsItemSelected, which maps item ids
 * to the show methods; each of them replaces the content fragment.
 */
package at.calnoren.merkur.gui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.gui.base.AppLifecycleObserver;
import at.calnoren.merkur.gui.base.CardImageUpdater;
import at.calnoren.merkur.gui.base.MerkurActionbarView;
import at.calnoren.merkur.gui.base.permissions.PermissionActivity;
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment_;
import at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_;
import at.calnoren.merkur.gui.leaflets.LeafletFragment_;
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_;
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment_;
import at.calnoren.merkur.gui.menu.MenuController;
import at.calnoren.merkur.gui.menu.MenuFragment;
import at.calnoren.merkur.gui.menu.MenuFragment_;
import at.calnoren.merkur.gui.more.SettingsFragment_;
import at.calnoren.merkur.gui.news.NewsFragment_;
import at.calnoren.merkur.gui.offers.OffersFragment_;
import at.calnoren.merkur.gui.storefinder.StorefinderFragment_;
import at.calnoren.merkur.gui.update.ForceUpdateActivity_;
import at.calnoren.merkur.gui.usermanagement.LoginFragment_;
import at.calnoren.merkur.gui.voucher.VoucherTabHostFragment_;
import at.calnoren.merkur.gui.widgets.CustomNavigationView;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.special.ResideMenu.ResideMenu;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The root activity of the app.
 * This activity is just a container for fragments.
 * Fragments are switched via a side menu.
 */
public class MainActivity extends PermissionActivity implements ResideMenu.OnMenuListener {

    /**
     * The menu view is attached on the left, and the action bar button opens the same side, so
     * both must use this one value.
     */
    private static final int MENU_DIRECTION = ResideMenu.DIRECTION_LEFT;

    /**
     * Looked up by tag or newly built in setupMenu. Most show methods call setCheckedMenuItem on
     * it without a null check, so they rely on setupMenu having run first.
     */
    private MenuFragment mMenuFragment;

    @Inject
    IReweAppRepository appRepository;
    @Inject
    AppLifecycleObserver appLifecycleObserver;
    /**
     * Assigned by MainActivity_.init_ before this class's onCreate runs, so the card observer and
     * setupActionbar can use it.
     */
    CardImageUpdater mCardImageUpdater;

    /**
     * Arguments passed to the login fragment. MenuController.showMenuItem sets them, and
     * MenuListener replaces them with an empty Bundle when the user picks from the menu.
     */
    private Bundle mStoredArgs;
    /**
     * Null until the menu fragment calls back through MenuProvider, which is why onBackPressed
     * checks it.
     */
    private ResideMenu resideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before injection, so failures during injection or
        // subscription setup are also reported.
        initAppCenter();
        MerkurApplication_.getInstance().appComponent.inject(this);

        // Either a login change or a customer sync redraws the card image. Results are observed on
        // the main thread because the updater changes an action bar view. An error ends this
        // subscription silently, and later events are then not received.
        disposables.add(Observable
                .merge(userRepository.loginChanged(), userRepository.customerSynced())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        mCardImageUpdater.updateCardImage();
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                })
        );

        // combineLatest emits only after both sources have emitted, and again on each change.
        // Example: update required true while in the background gives false and nothing happens;
        // returning to the foreground then gives true and starts the update screen.
        disposables.add(Observable
                .combineLatest(appRepository.isAppUpdateRequired(), appLifecycleObserver.isForeground(),
                        (updateRequired, foreground) -> updateRequired && foreground)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean updateRequired) {
                        if(updateRequired) {
                            Log.d(getClass().getName(), "Received update request");
                            // NEW_TASK together with CLEAR_TASK removes this activity's task, so
                            // back cannot return to the main screen while an update is required.
                            ForceUpdateActivity_.intent(MainActivity.this)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                })
        );

    }

    /**
     * Set the menu fragment attached to this activity
     */
    private void setMenuFragment(MenuFragment fragment) {
        // A new ResideMenu is built and attached on every MenuProvider call, using the fragment it
        // was given as the left menu view.
        resideMenu = new ResideMenu(this);
        resideMenu.setBackgroundColor(getResources().getColor(R.color.green));
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.85f);
        // Swiping can open only the left menu, the side where the menu view is set.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setMenuView(fragment, MENU_DIRECTION);
        resideMenu.setMenuListener(this);
        fragment.setNavigationItemSelectedListener(new MenuListener());

        // After the activity is recreated, the restored content fragment is kept; news is shown
        // only when nothing carries the "content" tag.
        if (getSupportFragmentManager().findFragmentByTag("content") == null) {
            startFirstFragment();
        }
    }

    /**
     * Show the start fragment (news) and mark it as selected in the menu
     */
    void startFirstFragment() {
        showNews();
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_start);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open side menu first, and leaves the activity only when the menu is
        // closed.
        if (resideMenu != null && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Generates the menu
     */
    void setupMenu() {
        // Create menu fragment if it hasn't yet been created
        this.mMenuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("menu");
        if (this.mMenuFragment == null) {
            this.mMenuFragment = MenuFragment_.builder()
                    .build();
            // Added without a container view; ResideMenu shows the fragment's view itself through
            // setMenuView.
            getSupportFragmentManager().beginTransaction()
                    .add(this.mMenuFragment, "menu")
                    .commit();
        }
    }

    @Override
    protected void resetActionBarView(MerkurActionbarView actionBar) {
        super.resetActionBarView(actionBar);
        // changeFragment calls this after every switch, so the menu toggle is set again on the
        // fresh action bar. It uses resideMenu directly, so a tap before the menu fragment calls
        // back would find it null.
        this.getActionBarView().setMenuClickListener(v -> {
            if (resideMenu.isOpened()) {
                resideMenu.closeMenu();
            } else {
                resideMenu.openMenu(MENU_DIRECTION);
            }
        });
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
        }

        mCardImageUpdater.setCardImageView(this.getActionBarView().getCardImage());
        this.getActionBarView().setCardImageClickListener(v -> CustomCardActivity_.intent(MainActivity.this).start());
    }

    void showBonusClub() {
        this.changeFragment(BonusClubFragment_.builder().build());
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_bonus_club);
    }

    void showLoyaltyCard() {
        this.changeFragment(CustomCardFragment_.builder().build());
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_card);
    }

    void showVouchers() {
        this.changeFragment(VoucherTabHostFragment_.builder().build());
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_vouchers);
    }

    void showFeedback() {
        // Opens the feedback URL in an external browser instead of a fragment. If no app can
        // handle the link, the user sees a toast and the exception is recorded in Crashlytics
        // instead of crashing.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.feedback_url)));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.common_browser_not_found, Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    void showSettings() {
        this.changeFragment(SettingsFragment_.builder().build());
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_settings);
    }

    /**
     * This method and the following show methods do not mark a menu item themselves; when they are
     * reached through showMenuItem, the item is marked there.
     */
    void showLeaflets() {
        this.changeFragment(LeafletFragment_.builder().build());
    }

    void showStorefinder() {
        this.changeFragment(StorefinderFragment_.builder().build());
    }

    void showCodeScanner() {
        this.changeFragment(CodeScannerFragment_.builder().build());
    }

    void showOffers() {
        this.changeFragment(OffersFragment_.builder().build());
        this.mMenuFragment.setCheckedMenuItem(R.id.nav_actions_offers);
    }

    void showNews() {
        this.changeFragment(NewsFragment_.builder().build());
    }

    void showLogin() {
        LoginFragment_.FragmentBuilder_ builder = LoginFragment_.builder();
        // Stored arguments come from a MenuController call. A menu tap leaves an empty Bundle, so
        // the login fragment gets no caller arguments.
        if (mStoredArgs != null) {
            builder.arg(mStoredArgs);
        }

        this.changeFragment(builder.build());
    }

    void showOnlineMagazine() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_onlinemagazine)));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.common_browser_not_found, Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The "content" tag is what setMenuFragment checks to decide whether a fragment is already
     * showing. commit is asynchronous, so the new fragment is not attached yet when the action bar
     * is reset just after.
     */
    private void changeFragment(final Fragment target) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, target, "content")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

        this.resetActionBarView(this.getActionBarView());
    }

    @Override
    public <T> T getInterface(Class<T> clazz) {
        // Only MenuProvider and MenuController are answered here; other interface requests go to
        // the superclass.
        if (clazz.equals(MenuFragment.MenuProvider.class)) {
            // The menu fragment calls this provider with itself once it is ready, and that builds
            // the side menu around it.
            return (T) (MenuFragment.MenuProvider) fragment -> setMenuFragment(fragment);
        } else if (clazz.equals(MenuController.class)) {
            return (T) new MenuController() {
                @Override
                public void showMenuItem(int menuItemId) {
                    // A call without arguments passes an empty Bundle, which clears any earlier
                    // stored login arguments.
                    showMenuItem(menuItemId, new Bundle());
                }

                @Override
                public void showMenuItem(int menuItemId, Bundle args) {
                    // Calls made before the menu fragment exists are dropped. Otherwise the
                    // arguments are stored first so that showLogin can pick them up.
                    if (mMenuFragment != null) {
                        mStoredArgs = args;
                        MainActivity.this.showMenuItem(mMenuFragment.getMenuItem(menuItemId));
                    }
                }

                @Override
                public int getCurrentMenuItemId() {
                    if(mMenuFragment != null) {
                        return mMenuFragment.getSelectedMenuItemId();
                    } else {
                        // -1 signals that no menu fragment exists yet.
                        return -1;
                    }
                }
            };
        }

        return super.getInterface(clazz);
    }

    private boolean showMenuItem(MenuItem menuItem) {
        // onOptionsItemSelected in MainActivity_ returns true for every id it maps to a show
        // method. Example: nav_feedback opens the browser and also returns true, so the menu
        // closes and feedback is marked checked.
        boolean res = this.onOptionsItemSelected(menuItem);
        // If the menu item switched to a new fragment, close the menu and mark as selection
        if (res) {
            // Unguarded use of resideMenu, which MenuController only reaches when mMenuFragment is
            // non-null.
            resideMenu.closeMenu();
            this.mMenuFragment.setCheckedMenuItem(menuItem.getItemId());
        }

        return res;
    }

    /**
     * {@link MenuListener} implementation used for opening fragments from the menu
     */
    private class MenuListener implements CustomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            // Clear the stored arguments as we now get called by the menu instead.
            mStoredArgs = new Bundle();

            return showMenuItem(menuItem);
        }
    }

    @Override
    public void openMenu() {
        // Before the menu opens, the soft keyboard of any focused view is hidden so it does not
        // cover the menu, and the menu fragment is told it opened. Nothing happens if no menu
        // fragment exists.
        if (this.mMenuFragment != null) {
            View view = getCurrentFocus();
            if(view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            this.mMenuFragment.onMenuOpened();
        }
    }

    @Override
    public void closeMenu() {
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfoManual();
    }

    private void initAppCenter() {
        Log.e(this.getClass().getName(), "Hockey Crash Notifications enabled: " + true);
        // Starts App Center with the Crashes module on the application object; the log line always
        // reports that it is enabled.
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET", Crashes.class);
    }
}
