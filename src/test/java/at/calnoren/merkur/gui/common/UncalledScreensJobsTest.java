/*
 * Drives three screens reached only through their intents or builders: the tutorial overlay, the
 * upgrade dialog's pager and the image zoom. Each test gets a fresh app process from AppHarness
 * before it runs, and the harness's singletons are dropped after it so the next test starts clean.
 * The tutorial is given two items, and its laid-out views are checked against the item geometry.
 * The upgrade dialog is paged with its click areas. The zoom screen is given an image already in
 * the image loader's memory cache, so it needs no download.
 */
package at.calnoren.merkur.gui.common;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import com.nostra13.universalimageloader.core.ImageLoader;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.activities.UpgradeDialogFragment_;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.entities.TutorialItem;
import at.calnoren.merkur.gui.tutorial.TutorialOverlayActivity_;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The screens without a caller, reached by their intents (tutorial, upgrade pager, zoom). */
@RunWith(RobolectricTestRunner.class)
public class UncalledScreensJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The backend is started once for the whole class before the singletons are forgotten, so
        // every test in the class talks to the same server.
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @Before
    public void process() {
        AppHarness.startProcess();
    }

    @After
    public void newProcess() throws Exception {
        AppHarness.forgetSingletons();
    }

    @Test
    public void tutorialDrawsItemsAndCloses() {
        // The four numbers are width, height, x and y, as the assertions below show: the first
        // item's cut-out is 200 wide and 100 high, with 300 to its left and 400 above it. The
        // first item is a CUTOUT with an arrow drawable; the second is a plain TEXT item with
        // none.
        ArrayList<TutorialItem> items = new ArrayList<>(Arrays.asList(
                new TutorialItem("Deine Karte", 200, 100, 300, 400, TutorialItem.Type.CUTOUT,
                        TutorialItem.TextAlignment.BOTTOM, R.drawable.ic_arrow_down),
                new TutorialItem("Menü öffnen", 400, 150, 40, 900, TutorialItem.Type.TEXT,
                        TutorialItem.TextAlignment.TOP, null)));
        TutorialOverlayActivity_ tutorial = Robolectric.buildActivity(TutorialOverlayActivity_.class,
                TutorialOverlayActivity_.intent(RuntimeEnvironment.getApplication())
                        .mTutorialItems(items).get()).setup().get();
        assertTrue(AppHarness.texts(tutorial).containsAll(Arrays.asList("Deine Karte", "Menü öffnen")));
        View cutout = tutorial.findViewById(R.id.activity_tutorial_overlay_cutout);
        assertEquals(200, cutout.getWidth());
        assertEquals(300, tutorial.findViewById(R.id.activity_tutorial_overlay_left).getWidth());
        assertEquals(400, tutorial.findViewById(R.id.cell_tutorial_overlay_top).getHeight());
        assertEquals(100, tutorial.findViewById(R.id.cell_tutorial_overlay_cutout).getHeight());
        // The cut-out item carries an arrow drawable, so its label's arrow is visible, while the
        // text item, given null, has its arrow GONE.
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.cell_tutorial_overlay_cutout_text_arrow).getVisibility());
        assertEquals(View.GONE, tutorial.findViewById(R.id.cell_tutorial_overlay_text_arrow).getVisibility());
        // the cut-out's label: its arrow beside the text, the whole ending 20dp right of the cut-out's x
        View text = tutorial.findViewById(R.id.cell_tutorial_overlay_cutout_text_text);
        assertEquals(text.getRight(), tutorial.findViewById(R.id.cell_tutorial_overlay_cutout_text_arrow).getLeft());
        // With the cut-out's x of 300, the label's root must end at 300 plus 20dp converted by
        // DisplayUtil, so the expected value follows the test device's density.
        assertEquals(300 + DisplayUtil.dpiToPx(tutorial, 20), tutorial.findViewById(R.id.cell_tutorial_overlay_cutout_text_root).getRight());

        // A click on the overlay's root dismisses the tutorial.
        tutorial.findViewById(R.id.activity_tutorialoverlay_root).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void upgradePagerPagesThroughFour() {
        MainActivity_ main = AppHarness.launch(MainActivity_.class).get();
        DialogFragment dialog = UpgradeDialogFragment_.builder().build();
        dialog.show(main.getSupportFragmentManager(), "upgrade");
        AppHarness.idle();
        View root = dialog.requireView();
        ViewPager pager = root.findViewById(R.id.fragment_upgrade_dialog_view_pager);
        View back = root.findViewById(R.id.fragment_upgrade_dialog_button_back);
        View next = root.findViewById(R.id.fragment_upgrade_dialog_button_next);
        // Four pages, indices 0 to 3. On page 0 the back button is INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, back.getVisibility());
        // Each tap on the next click area advances one page, and idle lets the pager settle, so
        // after three taps the current item is 3, the last page.
        for (int page = 1; page < 4; page++) {
            root.findViewById(R.id.fragment_upgrade_dialog_next_click_area).performClick();
            AppHarness.idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, back.getVisibility());
        // On the last page next hides and back shows; one tap on the back area returns to page 2
        // and brings next back.
        assertEquals(View.INVISIBLE, next.getVisibility());
        root.findViewById(R.id.fragment_upgrade_dialog_back_click_area).performClick();
        AppHarness.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());

        // The go button dismisses the dialog, so the fragment manager no longer finds it under its
        // tag.
        root.findViewById(R.id.fragment_upgrade_dialog_button_go).performClick();
        AppHarness.idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("upgrade"));
    }

    @Test
    public void zoomShowsTheCachedImageUnderItsTitle() throws Exception {
        String url = AppHarness.backend().url() + "leaflet/page1.jpg";
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The bitmap is cached under the very URL handed to the activity, so the image view can
        // show it without a fetch; assertSame below checks it is the same object.
        ImageLoader.getInstance().getMemoryCache().put(url, image);
        ZoomActivity_ zoom = Robolectric.buildActivity(ZoomActivity_.class, ZoomActivity_.intent(
                RuntimeEnvironment.getApplication()).mUrl(url).mTitle("Seite 1").get()).setup().get();
        assertTrue(AppHarness.texts(zoom).contains("Seite 1"));
        ImageViewTouch view = zoom.findViewById(R.id.activity_leaflet_zoom_image_view);
        assertSame(image, ((IBitmapDrawable) view.getDrawable()).getBitmap());
        // The zoom view's maximum scale is 5.
        assertEquals(5f, view.getMaxScale(), 0f);
    }
}
