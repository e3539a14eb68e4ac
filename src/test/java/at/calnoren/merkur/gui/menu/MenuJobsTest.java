package at.calnoren.merkur.gui.menu;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import com.special.ResideMenu.ResideMenu;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.application.TestSession;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment_;
import at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_;
import at.calnoren.merkur.gui.leaflets.LeafletFragment_;
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_;
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment_;
import at.calnoren.merkur.gui.more.SettingsFragment_;
import at.calnoren.merkur.gui.news.NewsFragment_;
import at.calnoren.merkur.gui.offers.OffersFragment_;
import at.calnoren.merkur.gui.storefinder.StoreDetailActivity_;
import at.calnoren.merkur.gui.storefinder.StorefinderActivity_;
import at.calnoren.merkur.gui.storefinder.StorefinderFragment_;
import at.calnoren.merkur.gui.usermanagement.LoginFragment_;
import at.calnoren.merkur.gui.voucher.VoucherTabHostFragment_;
import at.calnoren.merkur.gui.widgets.CustomNavigationView;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: side menu, its header and card, shake, browser links, action bar card (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @After
    public void newProcess() throws Exception {
        AppHarness.forgetSingletons();
    }

    @Before
    public void process() {
        AppHarness.startProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void menuItemsOpenTheirScreensAndAreChecked() {
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        assertTrue(content(a) instanceof NewsFragment_);
        assertTrue(menu(a).getMenuItem(R.id.nav_start).isChecked());
        Object[][] items = {{R.id.nav_bonus_club, BonusClubFragment_.class}, {R.id.nav_actions_offers, OffersFragment_.class},
                {R.id.nav_leaflet, LeafletFragment_.class}, {R.id.nav_storefinder, StorefinderFragment_.class},
                {R.id.nav_code_scanner, CodeScannerFragment_.class}, {R.id.nav_login, LoginFragment_.class},
                {R.id.nav_settings, SettingsFragment_.class}, {R.id.nav_start, NewsFragment_.class}};
        for (Object[] item : items) {
            pick(a, (Integer) item[0]);
            assertEquals(item[1], content(a).getClass());
            assertTrue(menu(a).getMenuItem((Integer) item[0]).isChecked());
            assertFalse(resideMenu(a).isOpened());
        }
    }

    @Test
    public void menuButtonTogglesAndBackClosesTheMenuFirst() {
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        View button = a.findViewById(R.id.actionbar_menu);
        button.performClick();
        assertTrue(resideMenu(a).isOpened());
        button.performClick();
        assertFalse(resideMenu(a).isOpened());
        button.performClick();
        a.onBackPressed();
        assertFalse(resideMenu(a).isOpened());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuHeaderShowsTheNearestStoreOnceLocationIsAllowed() {
        setLocation(48.21, 16.39);
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        a.findViewById(R.id.actionbar_menu).performClick();
        AppHarness.idle();
        dialogButton(a, R.id.btn_ok, "Standort");
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.idle();

        View header = header(a);
        assertEquals(View.VISIBLE, header.findViewById(R.id.view_result).getVisibility());
        assertEquals("Wien, Landstraßer Hauptstraße 101", ((TextView) header.findViewById(R.id.txt_address)).getText().toString());
        header.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("Landstraßer Hauptstraße 101", ((REStore) detail.getParcelableExtra(StoreDetailActivity_.M_STORE_EXTRA)).getStreet());
        assertEquals(48.21, ((Location) detail.getParcelableExtra(StoreDetailActivity_.M_LOCATION_EXTRA)).getLatitude(), 1e-9);

        menu(a).getView().findViewById(R.id.view_card_image_container).performClick();
        assertEquals(CustomCardActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((View) a.getSupportActionBar().getCustomView().findViewById(R.id.view_card_image_container)).performClick();
        assertEquals(CustomCardActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuHeaderWithoutLocationOpensTheStoreFinder() {
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        View button = a.findViewById(R.id.actionbar_menu);
        button.performClick();
        AppHarness.idle();
        dialogButton(a, R.id.btn_cancel, "Standort");
        assertEquals(View.VISIBLE, header(a).findViewById(R.id.view_error).getVisibility());
        header(a).performClick();
        assertEquals(StorefinderActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Explained once only; a refusal stays, so the next opening asks nobody.
        button.performClick();
        button.performClick();
        AppHarness.idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("error_dialog"));
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(View.VISIBLE, header(a).findViewById(R.id.view_error).getVisibility());
    }

    @Test
    public void loginChangeAndCustomerSyncRefreshMenuGroupsAndCardImage() {
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        ImageView card = a.getSupportActionBar().getCustomView().findViewById(R.id.img_card_image);
        assertEquals(R.drawable.ic_top_joe_card, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertTrue(menu(a).getMenuItem(R.id.nav_login).isVisible());
        assertFalse(menu(a).getMenuItem(R.id.nav_card).isVisible());

        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD);
        assertTrue(AppHarness.waitFor(() -> shadowOf(card.getDrawable()).getCreatedFromResId() != R.drawable.ic_top_joe_card, 10000));
        assertFalse(menu(a).getMenuItem(R.id.nav_login).isVisible());
        pick(a, R.id.nav_card);
        assertTrue(content(a) instanceof CustomCardFragment_);
        pick(a, R.id.nav_vouchers);
        assertTrue(content(a) instanceof VoucherTabHostFragment_);

        card.setImageDrawable(null);
        TestSession.getUsers().syncCustomer();
        assertTrue(AppHarness.waitFor(() -> card.getDrawable() != null, 10000));
    }

    @Test
    public void shakeOpensTheCardWhenSwitchedOnUnlessOnTheCard() throws Exception {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD);
        ActivityController<MainActivity_> controller = AppHarness.launch(MainActivity_.class);
        MainActivity_ a = controller.get();
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.pause().resume();
        shake(sensors);
        assertNull(shadowOf(a).getNextStartedActivity());

        MerkurPreferences.setUseShakeEffect(true);
        controller.pause().resume();
        shake(sensors);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCardActivity_.class.getName(), card.getComponent().getClassName());
        assertTrue((card.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        Thread.sleep(2100); // the listener reports one shake in 2 s
        pick(a, R.id.nav_card);
        shadowOf(a).clearNextStartedActivities();
        shake(sensors);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void feedbackAndMagazineOpenTheBrowserOrSayThereIsNone() {
        MainActivity_ a = AppHarness.launch(MainActivity_.class).get();
        int[] items = {R.id.nav_feedback, R.id.nav_magazine};
        String[] urls = {"https://feedback.example/merkur", "https://magazin.example/merkur"};
        for (int i = 0; i < items.length; i++) {
            pick(a, items[i]);
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        shadowOf(app).checkActivities(true);
        for (int item : items) {
            ShadowToast.reset();
            pick(a, item);
            assertEquals("Es wurde kein Browser gefunden.", ShadowToast.getTextOfLatestToast());
        }
    }

    private static androidx.fragment.app.Fragment content(MainActivity_ a) {
        return a.getSupportFragmentManager().findFragmentByTag("content");
    }

    private static MenuFragment menu(MainActivity_ a) {
        return (MenuFragment) a.getSupportFragmentManager().findFragmentByTag("menu");
    }

    private static ResideMenu resideMenu(MainActivity_ a) {
        return (ResideMenu) ((ViewGroup) a.getWindow().getDecorView()).getChildAt(0);
    }

    private static View header(MainActivity_ a) {
        return ((CustomNavigationView) menu(a).getView().findViewById(R.id.navigation)).getHeaderView(0);
    }

    /** Opens the side menu by its button and taps the row of this item, as a user does. */
    private static void pick(MainActivity_ a, int itemId) {
        if (!resideMenu(a).isOpened()) {
            a.findViewById(R.id.actionbar_menu).performClick();
        }
        String title = menu(a).getMenuItem(itemId).getTitle().toString();
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu(a).getView().findViewById(R.id.navigation)).getChildAt(0);
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (title.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_menu_title)).getText())) {
                rows.getChildAt(i).findViewById(R.id.view_item).performClick();
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no visible row " + title);
    }

    private static void dialogButton(MainActivity_ a, int buttonId, String title) {
        View dialog = a.getSupportFragmentManager().findFragmentByTag("error_dialog").getView();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(buttonId).performClick();
        AppHarness.idle();
    }

    private void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /** Seven accelerometer readings 110 ms apart, swinging hard enough to count as a shake. */
    private static void shake(SensorManager sensors) throws InterruptedException {
        for (int i = 0; i < 7; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{i % 2 * 20f, 0f, 0f}).build());
            Thread.sleep(110);
        }
    }
}
