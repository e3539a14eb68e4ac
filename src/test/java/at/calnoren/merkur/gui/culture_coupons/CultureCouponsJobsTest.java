/*
 * Checks the culture coupon list, detail and redeem screens, starting from the intent the bonus
 * club's benefits cell fires. Robolectric only records started activities, so each helper reads
 * the next started intent from the shadow and builds that activity itself. Loads run
 * asynchronously, so the helpers poll with AppHarness.waitFor until known texts or decoded images
 * appear. The backend's offline switch makes a load fail, and the After hook turns it back on. The
 * last test calls CultureCoupon.isValid directly, on coupons that differ only in their end date.
 */
package at.calnoren.merkur.gui.culture_coupons;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Collections;
import java.util.List;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel;
import at.calnoren.merkur.gui.voucher.VoucherHostActivity_;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The culture and leisure coupons against the stub backend's CMS folder. */
@RunWith(RobolectricTestRunner.class)
public class CultureCouponsJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.forgetSingletons();
        AppHarness.backend();
    }

    @After
    public void online() throws Exception {
        // Going back online after each test keeps an offline test from breaking the next one.
        AppHarness.backend().setOffline(false);
        AppHarness.forgetSingletons();
    }

    /** The deep link the bonus club's benefits cell starts: VoucherHostActivity on the culture tab. */
    private static Intent cultureCouponsLink() {
        // A new process is started here, so each test that builds the link gets a fresh app; the
        // main activity serves as the host the view model starts from.
        AppHarness.startProcess();
        BenefitsCellViewModel cell = new BenefitsCellViewModel();
        cell.setFragmentActivity(AppHarness.launch(MainActivity_.class).get());
        cell.showCultureOffers();
        // showCultureOffers starts an activity from the host. Robolectric records it instead of
        // launching it, so the recorded intent is returned for the caller to build.
        return shadowOf(cell.getFragmentActivity()).getNextStartedActivity();
    }

    private static ListView couponList(VoucherHostActivity_ activity) {
        // Therme is the second coupon's title, so once it appears the list has loaded; the 15 s
        // limit covers the backend call.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(activity).contains("Therme"), 15000));
        return activity.findViewById(R.id.fragment_culture_coupons_list);
    }

    private static boolean loaded(ImageView image) {
        // An image counts as loaded when it holds a BitmapDrawable with a non-null bitmap; any
        // other drawable reads as not loaded.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    private static CultureCouponDetailActivity_ tapCoupon(VoucherHostActivity_ activity, int position) {
        ListView list = couponList(activity);
        // The row view at the position is passed so the list's item click listener gets the
        // arguments of a real tap. Position 0 is Tiergarten and position 1 is Therme.
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(CultureCouponDetailActivity_.class, detail).setup().get();
    }

    @Test
    public void j11ListsTheValidCouponsWithTheirImages() {
        VoucherHostActivity_ activity = Robolectric.buildActivity(VoucherHostActivity_.class, cultureCouponsLink()).setup().get();
        ListView list = couponList(activity);

        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.containsAll(List.of("Tiergarten", "2 Eintritte zum Preis von 1", "2 für 1", "Therme", "-20%")));
        // Ended in 2020.
        assertFalse(texts.contains("Sommerkino"));
        // Two rows remain, Tiergarten and Therme, because the expired coupon never reaches the
        // adapter.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppHarness.waitFor(() -> loaded(list.getChildAt(0).findViewById(R.id.cell_culture_coupon_image)), 10000));
    }

    @Test
    public void j12TapShowsTheCouponsTextAndImage() {
        VoucherHostActivity_ activity = Robolectric.buildActivity(VoucherHostActivity_.class, cultureCouponsLink()).setup().get();
        CultureCouponDetailActivity_ detail = tapCoupon(activity, 1);

        assertTrue(AppHarness.texts(detail).containsAll(List.of("Therme", "-20% auf die Tageskarte", "-20%",
                "Gültig bis 30.11.2099", "Nicht mit anderen Ermäßigungen kombinierbar.", "Ihr Vorteil",
                "20% Ermäßigung auf die Tageskarte für bis zu 4 Personen.")));
        assertTrue(AppHarness.waitFor(() -> loaded(detail.mImage.getImage()), 10000));
        // Not redeemable.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_culture_coupon_detail_redeem).getVisibility());
    }

    @Test
    public void j13RedeemShowsTheRedeemTextAtFullBrightness() {
        VoucherHostActivity_ activity = Robolectric.buildActivity(VoucherHostActivity_.class, cultureCouponsLink()).setup().get();
        CultureCouponDetailActivity_ detail = tapCoupon(activity, 0);

        // Tiergarten, at position 0, has the redeem button. Its click starts the redeem screen,
        // which is then built from the recorded intent.
        detail.findViewById(R.id.activity_culture_coupon_detail_redeem).performClick();
        Intent redeem = shadowOf(detail).getNextStartedActivity();
        RedeemCultureCouponActivity_ screen = Robolectric.buildActivity(RedeemCultureCouponActivity_.class, redeem).setup().get();

        assertTrue(AppHarness.texts(screen).containsAll(List.of("Tiergarten",
                "Bitte an der Kassa vorzeigen. Pro Person einmal einlösbar.")));
        // A screenBrightness of 1 is full brightness for the window.
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryLoads() throws Exception {
        // The link is built while still online, since building it starts a process and the main
        // activity; that way, the coupon screen's load is the part that runs offline.
        Intent link = cultureCouponsLink();
        AppHarness.backend().setOffline(true);
        VoucherHostActivity_ activity = Robolectric.buildActivity(VoucherHostActivity_.class, link).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(activity).contains("Fehler"), 15000));
        assertFalse(AppHarness.texts(activity).contains("Therme"));

        AppHarness.backend().setOffline(false);
        // Going back online before the reload click lets the retry succeed, and couponList then
        // asserts that the list appears.
        activity.findViewById(R.id.btn_reload).performClick();
        couponList(activity);
    }

    private static CultureCoupon coupon(String validUntil) {
        // Only validUntil varies between calls; the other fields are fixed values.
        return new CultureCoupon("1", "Coupon", null, null, null, validUntil, null, null, false,
                Collections.emptyList(), null);
    }

    @Test
    public void isValidReadsPlainDatesCmsDateTimesAndKeepsUnreadableDates() {
        // The dates are built from today's date at run time, so these cases hold whenever the test
        // runs.
        LocalDate today = LocalDate.now();
        // A plain date holds through its whole day, in any of the three forms.
        assertTrue(coupon(today.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).isValid());
        assertTrue(coupon(today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))).isValid());
        assertFalse(coupon(today.minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).isValid());
        // The CMS end date as written in the meta infos (Vienna wall-clock time).
        assertFalse(coupon("31.08.2020 23:59:59").isValid());
        assertTrue(coupon("31.12.2099 23:59:59").isValid());
        // No date, or one that can't be read, never expires.
        assertTrue(coupon(null).isValid());
        assertTrue(coupon("bis auf Widerruf").isValid());
    }
}
