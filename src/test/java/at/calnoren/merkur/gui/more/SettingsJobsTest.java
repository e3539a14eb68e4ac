/*
 * Checks the settings screen reached from the main activity's menu and the text and region screens
 * it opens, tapping views by their visible text through AppHarness. openSettings starts a fresh
 * process, logs in when asked, launches MainActivity_, waits for the menu button and taps through
 * to settings; rows then reads the settings list as every text before the "Einstellungen" title.
 * show builds SettingsTermsActivity_ directly from an intent. One test takes the class's backend
 * offline, so after each test it is put back online and the singletons are forgotten.
 */
package at.calnoren.merkur.gui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.application.TestSession;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.leaflets.LeafletFragment;
import at.calnoren.merkur.gui.usermanagement.LoginFragment_;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, logout, terms, privacy and imprint, default region. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Set by openSettings; a test that never calls it leaves both null.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    /**
     * Runs even when a test failed while offline, so the next test never finds the backend
     * offline.
     */
    @After
    public void online() throws Exception {
        AppHarness.backend().setOffline(false);
        AppHarness.forgetSingletons();
    }

    @Test
    public void settingsListOfACustomerAndTheShakeToggle() {
        // A customer's list starts with the shake toggle; without one it starts with the region
        // row, as the next test shows.
        openSettings(true);
        assertEquals(Arrays.asList("Schütteln öffnet die Kundenkarte", "Standard-Bundesland", "Abmelden", TestSession.JOE_MEMBER,
                "Nutzungsbedingungen", "Datenschutz", "Impressum", "Installierte Version", "3.12.1.92"), rows());
        // One tap must set both the shake setting and the flag that the user was asked about it.
        main.findViewById(R.id.cell_settings_toggle).performClick();
        assertTrue(MerkurPreferences.getUseShakeEffect() && MerkurPreferences.getAskedForShake());
    }

    @Test
    public void withoutCustomerTheListOffersTheLogin() {
        openSettings(false);
        // Without a customer the second row is the login, and tapping it puts the login screen
        // into the content fragment.
        assertEquals(Arrays.asList("Standard-Bundesland", "Anmelden", "Nutzungsbedingungen"), rows().subList(0, 3));
        AppHarness.tap(main.getWindow().getDecorView(), "Anmelden");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("content") instanceof LoginFragment_);
    }

    @Test
    public void logoutAfterConfirmationForgetsTheCustomer() throws Exception {
        openSettings(true);
        ICmsRepository cms = MerkurApplication_.getInstance().appComponent.cmsRepository();
        // Terms are loaded before the logout, so the null check afterwards shows that the logout
        // cleared them rather than that they were never loaded.
        cms.loadTermsBlocking();
        AppHarness.tap(main.getWindow().getDecorView(), "Abmelden");
        // No must keep the customer logged in; the logout is then asked for again and confirmed
        // with Yes.
        AppHarness.tap(confirmation(), "Nein");
        assertTrue(TestSession.getUsers().isHafiLoggedIn());
        AppHarness.tap(main.getWindow().getDecorView(), "Abmelden");
        AppHarness.tap(confirmation(), "Ja");

        assertFalse(TestSession.getUsers().isHafiLoggedIn());
        assertNull(MerkurPreferences.getEmailAddress());
        assertNull(MerkurPreferences.getPassword());
        assertNull(TestSession.getUsers().getCurrentCustomer());
        assertNull(cms.getTerms());
        // The customer token must be gone from the shared preferences file "defaultPreferences".
        assertFalse(main.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE).contains("CustomerToken"));
        // After logout the second row is the login again, as in the list without a customer.
        assertEquals("Anmelden", rows().get(1));
        AppHarness.tap(main.getWindow().getDecorView(), "Menü");
        List<String> menu = AppHarness.texts(main);
        assertTrue(menu.contains("Anmelden") && !menu.contains("Kundenkarte"));
    }

    @Test
    public void termsFromTheSettingsAndPrivacyFromTheDeepLink() {
        openSettings(false);
        AppHarness.tap(main.getWindow().getDecorView(), "Nutzungsbedingungen");
        // The settings screen only records the start; show turns that intent into a running terms
        // activity.
        SettingsTermsActivity_ terms = show(shadowOf(main).getNextStartedActivity());
        assertTrue(AppHarness.waitFor(() -> text(terms).contains("1. Geltungsbereich"), 10000));
        assertTrue(AppHarness.texts(terms).contains("Nutzungsbedingungen"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("internal://privacy"));
        // The deep link must resolve through the manifest to the terms activity; setClass then
        // pins the intent to that class before it is shown.
        assertEquals(SettingsTermsActivity_.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClass(main, SettingsTermsActivity_.class);
        SettingsTermsActivity_ privacy = show(link);
        assertTrue(AppHarness.waitFor(() -> text(privacy).contains("Wir verarbeiten Ihre Daten"), 10000));
    }

    @Test
    public void cachedTextStaysWhenTheReloadFailsAndWithoutCacheAnErrorOffersTheRetry() throws Exception {
        // This test does not call openSettings, so it starts the process itself.
        AppHarness.startProcess();
        // Loading "Impressum" online first is what lets it be shown from cache later.
        SettingsTermsActivity_ first = show(SettingsTermsActivity_.intent(MerkurApplication_.getInstance()).key("Impressum").get());
        assertTrue(AppHarness.waitFor(() -> text(first).contains("Beispielgasse 1"), 10000));

        AppHarness.backend().setOffline(true);
        // Offline, the cached text is checked without waiting, so it must be there as soon as the
        // activity is shown.
        SettingsTermsActivity_ cached = show(SettingsTermsActivity_.intent(MerkurApplication_.getInstance()).key("Impressum").get());
        assertTrue(text(cached).contains("Beispielgasse 1"));
        SettingsTermsActivity_ uncached = show(SettingsTermsActivity_.intent(MerkurApplication_.getInstance()).key("AGB").get());
        assertTrue(AppHarness.waitFor(() -> text(uncached).contains(uncached.getString(R.string.error_generalServiceError)), 10000));
        // waitFor returns false when its condition never held, so the cached screen must show no
        // network error dialog for a full second.
        assertFalse(AppHarness.waitFor(() -> cached.getSupportFragmentManager().findFragmentByTag("network_error") != null, 1000));
        assertTrue(text(cached).contains("Beispielgasse 1"));

        AppHarness.backend().setOffline(false);
        // Once back online, tapping the reload text on the error screen must load the text of
        // "AGB".
        AppHarness.tap(uncached.getWindow().getDecorView(), uncached.getString(R.string.common_reload));
        assertTrue(AppHarness.waitFor(() -> text(uncached).contains("1. Geltungsbereich"), 10000));
    }

    @Test
    public void defaultRegionFromTheSettingsIsTheLeafletsRegion() {
        openSettings(false);
        AppHarness.tap(main.getWindow().getDecorView(), "Standard-Bundesland");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main activity is paused and stopped as when another screen covers it, so that it can
        // be restarted later as on returning.
        controller.pause().stop();
        // Two instances come from the same intent: one checks that back finishes it, the other
        // makes the choice.
        SettingsDefaultStateActivity_ back = Robolectric.buildActivity(SettingsDefaultStateActivity_.class, intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        SettingsDefaultStateActivity_ choice = Robolectric.buildActivity(SettingsDefaultStateActivity_.class, intent).setup().get();
        assertTrue((choice.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        AppHarness.tap(choice.findViewById(R.id.activity_settings_default_state_fragment), "Steiermark");
        // The choice must return RESULT_OK and store the region as the leaflet region.
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("Steiermark", MerkurPreferences.getLeafletState());
        controller.restart().resume();
        // After the restart the chosen region appears right under its row title.
        assertEquals(Arrays.asList("Standard-Bundesland", "Steiermark"), rows().subList(0, 2));

        View screen = main.getWindow().getDecorView();
        AppHarness.tap(screen, "Menü");
        AppHarness.tap(screen, "Flugblatt");
        LeafletFragment leaflets = (LeafletFragment) main.getSupportFragmentManager().findFragmentByTag("content");
        // The leaflet screen must load the chosen region's leaflets: four of them, the first with
        // the id checked next, and opening it starts no other activity.
        assertTrue(AppHarness.waitFor(() -> leaflets.getFullscreenLeaflets().size() == 4, 10000));
        assertEquals("FlugSt-1", leaflets.getFullscreenLeaflets().get(0).getUniqueId());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void openSettings(boolean customer) {
        AppHarness.startProcess();
        if (customer) {
            TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD);
        }
        controller = AppHarness.launch(MainActivity_.class);
        main = controller.get();
        View screen = main.getWindow().getDecorView();
        // The longest wait in this class; every tap below needs the menu button to be there.
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(screen, "Menü") != null, 20000));
        AppHarness.tap(screen, "Menü");
        AppHarness.tap(screen, "Einstellungen");
    }

    private List<String> rows() {
        // The list from the first call is cut at the title's index found by the second, so both
        // calls must see the same screen; if the title is missing, indexOf gives -1 and subList
        // throws.
        return AppHarness.texts(main).subList(0, AppHarness.texts(main).indexOf("Einstellungen"));
    }

    private View confirmation() {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("error_dialog");
        // Taps go to the dialog's own window, because a dialog's views are not under the
        // activity's decor view.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static SettingsTermsActivity_ show(Intent intent) {
        // Built through full setup, then pending work is run so a cached text is already shown on
        // return.
        SettingsTermsActivity_ activity = Robolectric.buildActivity(SettingsTermsActivity_.class, intent).setup().get();
        AppHarness.idle();
        return activity;
    }

    private static String text(Activity activity) {
        // Joining all texts with newlines lets contains find a phrase in any view of the screen.
        return String.join("\n", AppHarness.texts(activity));
    }
}
