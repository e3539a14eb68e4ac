/*
 * Robolectric tests drive the offers list and the special-price screens against the stub backend.
 * A class-wide setup clears cached singletons and obtains the backend once. After each test the
 * backend is set back online and singletons are cleared, so offline mode set by one test is undone
 * before the next. openSpecialPrices rebuilds the intent the bonus-club benefits cell starts,
 * builds the offers activity from it and waits for content; three tests start from it. gridSizes
 * reads how many images each laid-out pager page shows.
 */
package at.calnoren.merkur.gui.offers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.business.model.Offer;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel;
import at.calnoren.merkur.gui.loyality_offers.SpecialOfferDetailActivity_;
import at.calnoren.merkur.gui.menu.MenuController;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offers and special prices against the stub backend's CMS folders. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

    /**
     * Expected message of the special-price detail's info dialog. Two tests poll for it after
     * clicking the action-bar info button.
     */
    private static final String LEGAL_INFO = "Alle Preise in Euro inkl. MwSt. Spezialpreise nur für jö Mitglieder"
            + " und nur solange der Vorrat reicht. Satz- und Druckfehler vorbehalten. Symbolfotos.";

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.forgetSingletons();
        AppHarness.backend();
    }

    @After
    public void online() throws Exception {
        // This runs even when a test fails while offline, so later tests still find the backend
        // online.
        AppHarness.backend().setOffline(false);
        AppHarness.forgetSingletons();
    }

    /** OffersActivity as the bonus club's benefits cell starts it, by the special-price deep link. */
    private static OffersActivity_ openSpecialPrices() {
        AppHarness.startProcess();
        BenefitsCellViewModel cell = new BenefitsCellViewModel();
        // The cell starts activities from its fragment activity, so it needs the launched main
        // screen before showSpecialPrices is called.
        cell.setFragmentActivity(AppHarness.launch(MainActivity_.class).get());
        cell.showSpecialPrices();
        // Under Robolectric the start is only recorded. The captured intent is used to build the
        // offers activity, so the deep link the cell produced is what selects its tab.
        Intent link = shadowOf(cell.getFragmentActivity()).getNextStartedActivity();
        OffersActivity_ activity = Robolectric.buildActivity(OffersActivity_.class, link).setup().get();
        // "Feinkost" is the first category tab title (see the tab list in j15), so its text
        // appearing shows the special prices have loaded.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(activity).contains("Feinkost"), 15000));
        return activity;
    }

    @Test
    public void j14OffersShowOnlyRunningImagesByEndDateAndTheirLegalText() {
        AppHarness.startProcess();
        MainActivity_ activity = AppHarness.launch(MainActivity_.class).get();
        activity.getInterface(MenuController.class).showMenuItem(R.id.nav_actions_offers);
        assertTrue(AppHarness.waitFor(() -> {
            ListView list = activity.findViewById(R.id.fragment_offers_list_listview);
            // Polls until the adapter holds exactly the five offers the stub serves. Views may not
            // exist yet on early polls, hence the null checks.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
        }, 15000));
        ListView list = activity.findViewById(R.id.fragment_offers_list_listview);
        AppHarness.texts(activity);

        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list);
            // Each entry is the first eight characters of the offer's information, plus " hidden"
            // when the adapter renders that row as a Space. One list then checks both order and
            // visibility. Information shorter than eight characters would make substring throw.
            order.add(((Offer) list.getAdapter().getItem(i)).getInformation().substring(0, 8)
                    + (cell instanceof Space ? " hidden" : ""));
        }
        // Sorted by end date: ended Easter 2020, Advent 2098 not yet begun, then the three running.
        assertEquals(List.of("Abgelauf hidden", "Noch nic hidden", "Beim Kau", "Gültig i", "Gültig a"), order);

        // Position 2 is the first visible offer, after the two hidden ones. Clicking it opens a
        // dialog with that offer's full text.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Lets the queued click handling run so the dialog exists before it is read.
        AppHarness.idle();
        assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog()).contains(
                "Beim Kauf von 2 Packungen ist die günstigere gratis. Haushaltsübliche Mengen. Symbolfoto."));
    }

    @Test
    public void j15SpecialPricesHaveATabPerOfferAfterAllEachAGrid() {
        OffersActivity_ activity = openSpecialPrices();
        // The special-price link selects tab 1.
        assertEquals(1, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        // Any other deep-link host opens the offers tab.
        Intent other = new Intent(activity, OffersActivity_.class).setData(Uri.parse("merkur://offers"));
        OffersActivity_ offers = Robolectric.buildActivity(OffersActivity_.class, other).setup().get();
        assertEquals(0, ((TabHost) offers.findViewById(android.R.id.tabhost)).getCurrentTab());

        ViewPager pager = activity.findViewById(R.id.fragment_special_offers_view_pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of("Alle", "Feinkost", "Getränke", "Drogerie"), tabs);
        // The shown page and its neighbour: "All" with every image, "Feinkost" with its three.
        assertEquals(List.of(3, 6), gridSizes(pager));
        // Jumps without animation to the last page, "Drogerie". The pager then keeps it and its
        // neighbour "Getränke" laid out, and their grids hold 1 and 2 images.
        pager.setCurrentItem(3, false);
        AppHarness.texts(activity);
        assertEquals(List.of(1, 2), gridSizes(pager));
    }

    /**
     * Only pager children that currently contain a grid are counted, which are the pages the pager
     * has laid out. Sorting the counts makes the result independent of the order of the children.
     */
    private static List<Integer> gridSizes(ViewPager pager) {
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.fragment_loyality_offer_image_grid_view);
            if (grid != null) {
                sizes.add(grid.getAdapter().getCount());
            }
        }
        Collections.sort(sizes);
        return sizes;
    }

    @Test
    public void j16GridImageOpensThePagerThereWithArrowsCounterAndLegalInfo() {
        OffersActivity_ activity = openSpecialPrices();
        GridView all = activity.findViewById(R.id.fragment_loyality_offer_image_grid_view);
        AppHarness.texts(activity);
        // Child 4 of the "Alle" grid is the fifth of its six images, so the detail should show the
        // counter "5/6".
        all.getChildAt(4).findViewById(R.id.cell_loyality_offer_image_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SpecialOfferDetailActivity_ detail = Robolectric.buildActivity(SpecialOfferDetailActivity_.class, intent).setup().get();
        View back = detail.findViewById(R.id.activity_special_offer_detail_arrow_back);
        View next = detail.findViewById(R.id.activity_special_offer_detail_arrow_next);

        assertTrue(AppHarness.texts(detail).contains("5/6"));
        // A middle image shows both arrows.
        assertTrue(back.getVisibility() == View.VISIBLE && next.getVisibility() == View.VISIBLE);
        next.performClick();
        assertTrue(AppHarness.texts(detail).contains("6/6"));
        // On the last image the next arrow becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, next.getVisibility());

        assertTrue(AppHarness.waitFor(() -> {
            // The click is repeated on every poll because the legal text may not be loaded yet
            // when the first dialog opens.
            shadowOf(detail).clickMenuItem(R.id.actionbar_info_button);
            AppHarness.idle();
            return AppHarness.texts(ShadowDialog.getLatestDialog()).contains(LEGAL_INFO);
        }, 10000));
    }

    @Test
    public void legalInfoThatFailsToLoadShowsTheErrorAndItsRetryLoads() throws Exception {
        OffersActivity_ activity = openSpecialPrices();
        GridView all = activity.findViewById(R.id.fragment_loyality_offer_image_grid_view);
        AppHarness.texts(activity);
        // The first image gives counter "1/6" and hides the back arrow.
        all.performItemClick(all.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Offline is switched on after the intent is captured but before the detail is built. Only
        // the detail's own loading of the legal info fails.
        AppHarness.backend().setOffline(true);
        SpecialOfferDetailActivity_ detail = Robolectric.buildActivity(SpecialOfferDetailActivity_.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(detail).contains("Fehler"), 15000));
        assertTrue(AppHarness.texts(detail).contains("1/6"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.activity_special_offer_detail_arrow_back).getVisibility());

        AppHarness.backend().setOffline(false);
        // With the backend back online, the reload button fetches the legal info again, and the
        // info dialog then shows it.
        detail.findViewById(R.id.btn_reload).performClick();
        assertTrue(AppHarness.waitFor(() -> {
            shadowOf(detail).clickMenuItem(R.id.actionbar_info_button);
            AppHarness.idle();
            return AppHarness.texts(ShadowDialog.getLatestDialog()).contains(LEGAL_INFO);
        }, 10000));
    }
}
