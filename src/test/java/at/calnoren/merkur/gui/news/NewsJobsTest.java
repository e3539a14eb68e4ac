/*
 * Exercises the news list on the main activity against the stub backend: slider and seeded
 * entries, the error row while the backend can't be reached, generated messages after a login, and
 * opening an entry. Most checks go through row, which finds the RecyclerView child that holds a
 * text, and shown, which polls for up to WAIT until such a row exists and returns the activity.
 * Tests share the backend started once per class and forget singletons after each one; one test
 * points the API URL at a port with nothing listening and sets it back in finally.
 */
package at.calnoren.merkur.gui.news;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.application.TestSession;
import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_;
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity_;
import at.calnoren.merkur.stubs.backend.StubBackend;
import at.lordenex.merkurapp.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The news start screen as README's start opens it, on the stub backend's seed. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Upper bound in milliseconds for waits on backend loads, used by shown and the polls below.
     */
    private static final long WAIT = 60000;
    /**
     * Title of a seeded message, used both to find its row and to compare it with the title of the
     * voucher it opens.
     */
    private static final String COUPON = "-10% auf Obst und Gemüse";

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @After
    public void forget() throws Exception {
        AppHarness.forgetSingletons();
    }

    /** Slider, seed news in two columns, not the expired one; the loading overlay goes after its second. */
    @Test
    public void startShowsSliderAndSeedNewsInTwoColumns() {
        AppHarness.startProcess();
        MainActivity_ a = shown(AppHarness.launch(MainActivity_.class), "Regional einkaufen");
        List<String> texts = AppHarness.texts(a);
        assertTrue(texts.containsAll(List.of("Frühlingsfrische bei MERKUR", "Unsere Highlights der Woche", "Mit jö Ös sammeln")));
        assertFalse(texts.contains("Wintergenuss"));
        RecyclerView list = a.findViewById(R.id.lst_news);
        // The list's first child is the slider; its pager must hold three pages.
        assertEquals(3, ((ViewPager) list.getChildAt(0).findViewById(R.id.hero_slider_view_pager)).getAdapter().getCount());
        View left = row(a, "Mit jö Ös sammeln"), right = row(a, "Regional einkaufen");
        // The same top, with the left row ending at or before the right row starts, means the two
        // entries share one row of the two-column grid.
        assertTrue(left.getTop() == right.getTop() && left.getRight() <= right.getLeft());
        String loading = a.getString(R.string.alert_loading_data_message);
        // The loading text must be gone within 5 s; each round advances the main looper by 100 ms
        // so work posted with a delay gets to run.
        assertTrue(AppHarness.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the clock runs as on a device
            return !AppHarness.texts(a).contains(loading);
        }, 5000));
    }

    /** Backend unreachable gives the error row; retry loads again (toast); a reconnect loads the news. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void unreachableBackendShowsErrorRowUntilReconnect() throws Exception {
        int port;
        // A server socket on port 0 gets a free port, and closing it leaves nothing listening
        // there, so requests fail until the stub starts on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // With the application loaded lazily, the property is set before the app exists, so the
        // app is created with this URL.
        System.setProperty("merkur.api.url", "http://127.0.0.1:" + port + "/");
        // Created now but started only after the retry, on the same port.
        StubBackend later = new StubBackend();
        try {
            ActivityController<MainActivity_> c = AppHarness.launch(MainActivity_.class);
            String error = c.get().getString(R.string.error_generalServiceError);
            // The backend is still unreachable, so retry must load again and show the error once
            // more as a custom toast.
            row(shown(c, error), error).findViewById(R.id.btn_retry).performClick();
            assertTrue(AppHarness.waitFor(() -> ShadowToast.showedCustomToast(error, R.id.txt_message), WAIT));
            later.start(port);
            // With the stub now listening, the connectivity broadcast must make the activity load
            // again and the error row must go.
            reconnect(c.get());
            assertNull(row(shown(c, "Regional einkaufen"), error));
        } finally {
            // Runs even when an assertion failed, restoring the class backend's URL and stopping
            // the second stub.
            System.setProperty("merkur.api.url", AppHarness.backend().url());
            later.shutdown();
        }
    }

    /** After a login (resume reloads: welcome line, messages) a message opens its target; x hides it. */
    @Test
    public void loginBringsMessagesThatOpenVoucherOrMigrationAndHide() {
        ActivityController<MainActivity_> c = AppHarness.launch(MainActivity_.class);
        MainActivity_ a = shown(c, "Regional einkaufen");
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD);
        AppHarness.idle();
        c.pause().resume();
        shown(c, COUPON);
        List<String> texts = AppHarness.texts(a);
        // From the top of the screen, index 0 must be the customer's welcome message and index 2
        // the migration message.
        assertEquals(TestSession.getUsers().getCurrentCustomer().getWelcomeMessage(a), texts.get(0));
        assertEquals(a.getString(R.string.news_generated_message_migration_content), texts.get(2));
        View migration = row(a, texts.get(2));
        // The migration message shows no hide button, unlike the voucher message hidden below.
        assertEquals(View.GONE, migration.findViewById(R.id.cell_news_entry_message_hide).getVisibility());
        migration.performClick();
        assertEquals(MigrateToJoeActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, COUPON).performClick();
        Intent voucher = shadowOf(a).getNextStartedActivity();
        assertEquals(VoucherDetailActivity_.class.getName(), voucher.getComponent().getClassName());
        // The voucher id passed in the extra must name the voucher with this message's title.
        String id = voucher.getStringExtra(VoucherDetailActivity_.M_VOUCHER_ID_EXTRA);
        assertEquals(COUPON, TestSession.getUsers().getVoucherBlocking(id).getTitle());
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe); // the load ends with the customer sync; spinner off for good
        // The inner waitFor must time out, so the spinner has to be off and stay off for 500 ms;
        // only then is the load over and the row stable for the hide tap.
        assertTrue(AppHarness.waitFor(() -> !swipe.isRefreshing() && !AppHarness.waitFor(swipe::isRefreshing, 500), WAIT));
        row(a, COUPON).findViewById(R.id.cell_news_entry_message_hide).performClick();
        assertTrue(AppHarness.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the removal animation
            // Done only when the row is gone and no generated message in the DataManager refers to
            // this voucher's id.
            return row(a, COUPON) == null && DataManager_.getInstance_(a).getGeneratedMessages().stream()
                    .noneMatch(m -> id.equals(m.getReference()));
        }, WAIT));
    }

    /** A preview link opens in the browser; otherwise the detail with text, video and link button (https added). */
    @Test
    public void newsOpensPreviewLinkOrDetail() {
        MainActivity_ a = shown(AppHarness.launch(MainActivity_.class), "Regional einkaufen");
        // An entry with a preview link starts a browser intent for that link directly, without the
        // detail screen.
        row(a, "Mit jö Ös sammeln").performClick();
        assertEquals("https://www.joe-club.example/vorteile", shadowOf(a).getNextStartedActivity().getDataString());
        row(a, "Frühlingsfrische bei MERKUR").performClick();
        // The detail is built from the intent the tap started, so it receives the same extras.
        Activity detail = Robolectric.buildActivity(NewsDetailActivity_.class, shadowOf(a).getNextStartedActivity()).setup().get();
        List<String> texts = AppHarness.texts(detail);
        assertTrue(texts.contains("Frühlingsfrische bei MERKUR"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Jetzt ist Spargelzeit!")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_news_detail_youtube_fragment).getVisibility());
        detail.findViewById(R.id.fragment_news_detail_deeplink).performClick();
        AppHarness.idle();
        assertEquals("https://www.merkur.example/rezepte/spargel", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    private static MainActivity_ shown(ActivityController<MainActivity_> c, String text) {
        // The text is the assertion message, so a timeout names the row that never appeared.
        assertTrue(text, AppHarness.waitFor(() -> row(c.get(), text) != null, WAIT));
        return c.get();
    }

    /** CONNECTIVITY_CHANGE as Android hands it to an activity's receiver: with the activity as context. */
    private static void reconnect(Activity a) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers for CONNECTIVITY_ACTION are called directly; one whose recorded context is the
        // activity's base context gets the activity itself, and any other gets its recorded
        // context.
        for (ShadowApplication.Wrapper w : shadowOf(a.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(w.context == a.getBaseContext() ? a : w.context, intent);
            }
        }
    }

    /** The list row that shows this text, or null. */
    private static View row(Activity a, String text) {
        AppHarness.texts(a);
        RecyclerView list = a.findViewById(R.id.lst_news);
        // Only children attached to the RecyclerView are searched, so a row scrolled out of view
        // counts as absent; findViewsWithText matches text that contains the wanted one, ignoring
        // case.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
