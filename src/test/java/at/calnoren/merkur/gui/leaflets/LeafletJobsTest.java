/*
 * Drives the leaflet screen inside the main activity. A region is stored in the preferences, the
 * app is started, and the leaflet item is chosen from the menu. The LeafletFragment holds two
 * child tabs: a full-screen pager, and a preview pager that shows pages in spreads. The tests
 * check both tabs against the pages loaded for a region, which they tell apart by the first page's
 * id. The controller and main fields are set by openLeaflets and used by the tests to pause,
 * resume and deliver results. Each wait for a load is followed by settle, so the progress
 * indicator is gone before views are checked.
 */
package at.calnoren.merkur.gui.leaflets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.common.image.LoadableZoomImageView;
import at.calnoren.merkur.gui.entities.Leaflet;
import at.calnoren.merkur.gui.more.SettingsDefaultStateActivity_;
import at.calnoren.merkur.gui.widgets.CustomDialog;
import at.lordenex.merkurapp.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leaflet of the chosen region and the region choice. Native graphics:
 * the preview's page overlays decode resource -1, which BitmapFactory answers with null on a
 * device, while the legacy shadow throws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeafletJobsTest {

    /**
     * Set by openLeaflets, which must run before a test pauses, resumes or restarts the main
     * activity through it.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @After
    public void online() throws Exception {
        // Going back online after each test keeps the offline test from breaking the next one.
        AppHarness.backend().setOffline(false);
        AppHarness.forgetSingletons();
    }

    @Test
    public void leafletPagesAndPreviewTapJumpsToThePage() {
        // Wien loads the pages whose first id is FlugW-1, and the adapter count of 4 matches the
        // page count that shows requires.
        LeafletFragment leaflets = openLeaflets("Wien");
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugW"), 10000));
        settle();
        ViewPager pager = fullScreen(leaflets).mViewPager;
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.cell_leaflet_image_adapter_image) instanceof LoadableZoomImageView);

        // The preview tab opens on page 1 of 4. Pages after the first are paired, so one next
        // click shows the spread of pages 2 and 3.
        AppHarness.tap(main.getWindow().getDecorView(), "Vorschau");
        LeafletPreviewFragment preview = (LeafletPreviewFragment) leaflets.getChildFragmentManager().findFragmentByTag("tabPreview");
        assertTrue(AppHarness.texts(main).containsAll(Arrays.asList("Wien", "Seite 1 von 4")));
        preview.mButtonNext.performClick();
        AppHarness.idle();
        assertTrue(AppHarness.texts(main).contains("Seite 2–3 von 4"));
        // Tapping the spread's right image, page 3, switches back to tab 0 and moves the
        // full-screen pager to index 2, the zero-based position of page 3.
        shownPage(preview.mViewPager).findViewById(R.id.cell_leaflet_preview_image_right).performClick();
        AppHarness.idle();
        assertEquals(0, leaflets.mTabHost.getCurrentTab());
        assertEquals(2, fullScreen(leaflets).mViewPager.getCurrentItem());
    }

    @Test
    public void withoutRegionTheChoiceIsForcedAndThePopupLoadsAnotherRegion() {
        LeafletFragment leaflets = openLeaflets(null);
        // With no stored region, opening the leaflets starts the region choice with the force flag
        // set.
        Intent forced = shadowOf(main).getNextStartedActivity();
        assertTrue(forced.getBooleanExtra(SettingsDefaultStateActivity_.M_FORCE_SELECTION_EXTRA, false));
        // Pausing and stopping main stands for it being covered by the choice screen, so restart,
        // the result and resume can follow in device order.
        controller.pause().stop();
        SettingsDefaultStateActivity_ choice = Robolectric.buildActivity(SettingsDefaultStateActivity_.class, forced).setup().get();
        // In forced mode back does not close the choice; picking a region finishes it with
        // RESULT_OK and stores that region.
        choice.onBackPressed();
        assertFalse(choice.isFinishing());
        ListView states = choice.findViewById(R.id.activity_settings_default_state_fragment);
        AppHarness.tap(states, "Wien");
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("Wien", MerkurPreferences.getLeafletState());
        controller.restart();
        // The result is delivered between restart and resume, the order Android uses when an
        // activity returns to the front, and it leads to the Wien leaflet loading.
        shadowOf(main).receiveResult(forced, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugW"), 10000));
        settle();

        View oldPage = fullScreen(leaflets).mViewPager.getChildAt(0);
        // Two clicks on the location button still leave a single dialog in the child fragment
        // manager, which the count below checks.
        shadowOf(main).clickMenuItem(R.id.actionbar_location_button);
        AppHarness.idle();
        shadowOf(main).clickMenuItem(R.id.actionbar_location_button);
        AppHarness.idle();
        CustomDialog dialog = (CustomDialog) leaflets.getChildFragmentManager().findFragmentByTag("leaflet-dialog");
        assertEquals(1, leaflets.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CustomDialog).count());
        // Choosing Niederösterreich in the popup loads that region's leaflet but leaves the stored
        // region at Wien.
        AppHarness.tap(dialog.getDialog().getWindow().getDecorView(), "Niederösterreich");
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugN"), 10000));
        settle();
        assertFalse(dialog.isAdded());
        assertEquals("Wien", MerkurPreferences.getLeafletState());
        // indexOfChild returns -1 once the old page view is no longer a child, so the pager built
        // new pages for the new region.
        assertEquals(-1, fullScreen(leaflets).mViewPager.indexOfChild(oldPage));
    }

    @Test
    public void previewsPairPagesAfterTheFirstAndAnEmptyLeafletShowsTheNotice() {
        LeafletFragment leaflets = openLeaflets("Steiermark");
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugSt"), 10000));
        settle();
        // A copy of the four loaded pages, so sublists can be passed without touching the
        // fragment's own list.
        List<Leaflet> pages = new ArrayList<>(leaflets.getFullscreenLeaflets());

        // With three pages there are two previews: the first has no left page, and the second has
        // the third page on its right.
        leaflets.updateLeaflets(pages.subList(0, 3));
        AppHarness.idle();
        assertEquals(2, leaflets.getPreviewLeaflets().size());
        assertNull(leaflets.getPreviewLeaflets().get(0).getLeafletLeft());
        assertEquals(pages.get(2), leaflets.getPreviewLeaflets().get(1).getLeafletRight());
        leaflets.updateLeaflets(pages);
        AppHarness.idle();
        // Once the fourth page is added, a third preview holds it on the left and has nothing on
        // the right.
        assertEquals(pages.get(3), leaflets.getPreviewLeaflets().get(2).getLeafletLeft());
        assertNull(leaflets.getPreviewLeaflets().get(2).getLeafletRight());
        AppHarness.tap(main.getWindow().getDecorView(), "Vorschau");
        LeafletPreviewFragment preview = (LeafletPreviewFragment) leaflets.getChildFragmentManager().findFragmentByTag("tabPreview");
        // Two next clicks move from page 1, past the spread of pages 2 and 3, to page 4, the last
        // preview, where next is GONE.
        preview.mButtonNext.performClick();
        AppHarness.idle();
        preview.mButtonNext.performClick();
        AppHarness.idle();
        assertTrue(AppHarness.texts(main).contains("Seite 4 von 4"));
        assertEquals(View.GONE, preview.mButtonNext.getVisibility());

        View spread = shownPage(preview.mViewPager);
        // Passing the same pages again still replaces the shown spread view, as the indexOfChild
        // result of -1 shows.
        leaflets.updateLeaflets(pages);
        AppHarness.idle();
        assertEquals(-1, preview.mViewPager.indexOfChild(spread));

        // An empty list shows the leaflets_empty notice.
        leaflets.updateLeaflets(new ArrayList<>());
        AppHarness.idle();
        assertTrue(AppHarness.texts(main).contains(main.getString(R.string.leaflets_empty)));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndResumeAndReconnectLoadAgain() throws Exception {
        LeafletFragment leaflets = openLeaflets("Wien");
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugW"), 10000));
        settle();
        // Going offline and then pausing and resuming makes the fragment reload. The failed load
        // puts up the network_error fragment and leaves no pages.
        AppHarness.backend().setOffline(true);
        controller.pause();
        controller.resume();
        assertTrue(AppHarness.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("network_error") != null, 10000));
        settle();
        assertTrue(leaflets.getFullscreenLeaflets().isEmpty());
        assertTrue(AppHarness.texts(main).contains(main.getString(R.string.error_generalServiceError)));

        AppHarness.backend().setOffline(false);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Android hands the registering activity to onReceive (Robolectric hands its base context).
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change)) {
            // Each receiver registered for the connectivity action is called by hand with main as
            // the context, and the leaflet reloads now that the backend is online.
            receiver.onReceive(main, change);
        }
        assertTrue(AppHarness.waitFor(() -> shows(leaflets, "FlugW"), 10000));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("network_error"));
    }

    /**
     * A null region leaves no region chosen, which the forced-choice test relies on. The 20 s wait
     * covers the app's start until the menu appears.
     */
    private LeafletFragment openLeaflets(String region) {
        MerkurPreferences.setLeafletState(region);
        AppHarness.startProcess();
        controller = AppHarness.launch(MainActivity_.class);
        main = controller.get();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(screen, "Menü") != null, 20000));
        AppHarness.tap(screen, "Menü");
        AppHarness.tap(screen, "Flugblatt");
        return (LeafletFragment) main.getSupportFragmentManager().findFragmentByTag("content");
    }

    private static boolean shows(LeafletFragment leaflets, String content) {
        List<Leaflet> pages = leaflets.getFullscreenLeaflets();
        // A region counts as shown when four pages are loaded and the first id is the given prefix
        // plus -1, such as FlugW-1 for Wien.
        return pages.size() == 4 && pages.get(0).getUniqueId().equals(content + "-1");
    }

    private static LeafletFullScreenFragment fullScreen(LeafletFragment leaflets) {
        return (LeafletFullScreenFragment) leaflets.getChildFragmentManager().findFragmentByTag("tabFullScreen");
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side one pager width apart, so the page on screen has its left
            // edge at width times the current item: with a width of 1080 and item 2, that is 2160.
            if (pager.getChildAt(i).getLeft() == pager.getWidth() * pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Lets the progress indicator's minimum display time pass. */
    private static void settle() {
        // Only the main looper's clock moves here; nothing waits in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
