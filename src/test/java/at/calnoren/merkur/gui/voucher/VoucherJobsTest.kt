/*
 * Robolectric tests cover the voucher list, the voucher detail and the ways into them from the
 * menu, the loyalty card and the bonus-club cells, against the stub backend. Helpers log in one of
 * two test customers and then start the app process. They also build the detail from a voucher id
 * or a captured intent, and run a block offline with the network restored in a finally block. info
 * opens the detail's info dialog and returns its title and message. Singletons are cleared once
 * before the class and after every test.
 */
package at.calnoren.merkur.gui.voucher

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel
import at.calnoren.merkur.gui.common.MessageDialogFragment
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_
import at.calnoren.merkur.gui.menu.MenuController
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.lordenex.merkurapp.R
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My vouchers, the voucher detail and the bonus-club vouchers in it. */
@RunWith(RobolectricTestRunner::class)
class VoucherJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() {
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
    }

    /**
     * A getter, so TestSession.users is read on every access rather than kept across cleared
     * singletons.
     */
    private val users get() = TestSession.users

    @After fun forget() = AppHarness.forgetSingletons()

    /** The menu's vouchers after a customer sync, marked read; a tap opens the voucher's detail. */
    @Test fun myVouchers() {
        anna()
        val a = AppHarness.launch(MainActivity_::class.java).get()
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_vouchers)
        // Showing the list syncs the customer and marks the vouchers read, so the test polls until
        // no voucher is still new.
        assertTrue(AppHarness.waitFor({ users.getVouchersBlocking(false).none { it.isNew } }, 20000))
        assertTrue(AppHarness.texts(a).containsAll(listOf("-50% auf ein Duschgel", "Gültig bis 30.06.2099", "Frische-Bonus: bis zu -20%")))
        AppHarness.tap(a.window.decorView, "-20% auf Ihren Wocheneinkauf")
        val detail = shadowOf(a).nextStartedActivity
        // Compares the started class and the voucher id extra as one pair, so a mismatch reports
        // both.
        assertEquals(VoucherDetailActivity_::class.java.name to "V-80001", detail.component!!.className to detail.getStringExtra("mVoucherId"))
    }

    /** The detail: image, coins, fine-print info, the card's barcode and numbers, full brightness, pay mobile. */
    @Test fun voucherDetail() {
        anna()
        val a = detail("V-80002")
        assertTrue(AppHarness.waitFor({ a.mVoucherImage.drawable != null }, 10000))
        assertTrue(AppHarness.texts(a).containsAll(listOf("-50 Ö", "Kartennummer: 2900471100019", "Mitgliedsnummer: 4711000123")))
        assertTrue(a.mCustomCardImage.drawable != null)
        // Window brightness 1f is full brightness, set so the card's barcode can be scanned.
        assertEquals(1f, a.window.attributes.screenBrightness)
        assertTrue(shadowOf(a).optionsMenu.findItem(R.id.actionbar_info_button).isVisible)
        assertEquals(listOf("Bedingungen", "Solange der Vorrat reicht."), info(a))
        AppHarness.tap(a.window.decorView, a.getString(R.string.card_pay_mobile))
        val pay = shadowOf(a).nextStartedActivity
        // The pay-mobile button opens an app's store listing through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.bluecode.app", pay.action to pay.dataString)
    }

    /** The bonus club's discount and freshness bonus open in the detail. */
    @Test fun bonusClubVouchers() {
        anna()
        val main = AppHarness.launch(MainActivity_::class.java).get()
        val app = MerkurApplication_.getInstance()
        val cms = app.appComponent.cmsRepository()
        // The view model needs its activity and an update() call before percent15Redeemable can
        // become true.
        val discount = DiscountCellViewModel(users, cms).apply { fragmentActivity = main; update() }
        assertTrue(AppHarness.waitFor({ discount.percent15Redeemable }, 5000))
        discount.on15PercentClicked()
        var d = opened(main)
        assertTrue(AppHarness.texts(d).contains("-250 Ö"))
        // The dialog title comes from resources and the message from the client config value, so
        // both are read from the app rather than hard-coded.
        assertEquals(listOf(app.getString(R.string.my_voucher_info_dialog_title), TestSession.configs.getConfigFromDatabase(ClientConfigKey.JOE_BONUS_VOUCHER_TEXT)!!.configValue), info(d))
        JoeFreshnessBonusViewModel(app, users, cms).apply { fragmentActivity = main }.onRedeemClicked()
        d = opened(main)
        assertTrue(AppHarness.texts(d).contains("-30 Ö"))
    }

    /** Signed out: none. The card's button opens the list; the benefits open the vouchers or culture tab. */
    @Test fun entries() {
        AppHarness.startProcess()
        // Signed out, the list shows only the empty text.
        assertTrue(AppHarness.texts(AppHarness.launch(VoucherActivity_::class.java).get()).contains("Du hast derzeit keine Gutscheine."))
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        val c = AppHarness.launch(CustomCardActivity_::class.java).get()
        AppHarness.tap(c.window.decorView, c.getString(R.string.card_show_vouchers))
        val list = Robolectric.buildActivity(VoucherActivity_::class.java, shadowOf(c).nextStartedActivity).setup().get()
        assertTrue(AppHarness.waitFor({ AppHarness.texts(list).contains("-10% auf Obst und Gemüse") }, 10000))
        val benefits = BenefitsCellViewModel().apply { fragmentActivity = c }
        // Each pair is a bound benefits function and the tab index the voucher host should open
        // with.
        for ((show, tab) in listOf(benefits::showCoupons to 0, benefits::showCultureOffers to 1)) {
            show()
            val host = Robolectric.buildActivity(VoucherHostActivity_::class.java, shadowOf(c).nextStartedActivity).setup().get()
            AppHarness.idle()
            assertEquals(tab, host.findViewById<TabHost>(android.R.id.tabhost).currentTab)
        }
    }

    /** Offline: the network error; on reconnect it goes and the vouchers are synced. */
    @Test fun reloadOnReconnect() {
        anna()
        val a = offline {
            AppHarness.launch(VoucherActivity_::class.java).get().also { a ->
                assertTrue(AppHarness.waitFor({ a.supportFragmentManager.findFragmentByTag("network_error") != null }, 10000))
                // Offline, the network-error fragment appears and every voucher stays new, since
                // none have synced.
                assertTrue(users.getVouchersBlocking(false).all { it.isNew })
            }
        }
        // The broadcast is not sent through the system. Every receiver registered for it is called
        // directly below.
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        // Android hands the registering activity to onReceive (Robolectric hands its base context).
        shadowOf(a.application).getReceiversForIntent(change).forEach { it.onReceive(a, change) }
        assertTrue(AppHarness.waitFor({ users.getVouchersBlocking(false).none { it.isNew } }, 10000))
        // After the reconnect sync the vouchers are read and the error fragment has been removed.
        assertNull(a.supportFragmentManager.findFragmentByTag("network_error"))
    }

    /** A missing card is synced: offline the error text shows, its tap retries. Non-jö: the EAN; no fine print, no info. */
    @Test fun detailCardSync() {
        karl()
        // Deleting the stored card images forces the detail to load the card itself.
        REDatabaseManager(REDatabaseHelper(MerkurApplication_.getInstance())).deleteBinaryCardInfos()
        val b = offline {
            // A voucher with no featureText has no fine print, which is why the info button stays
            // hidden at the end.
            detail(users.getVouchersBlocking(false).first { it.featureText == null }.uniqueId).also { b ->
                assertTrue(AppHarness.waitFor({ b.mErrorText.visibility == View.VISIBLE }, 10000))
                assertEquals(View.GONE, b.mCustomCardImage.visibility)
            }
        }
        // Back online, tapping the error text retries the card load and shows the EAN.
        b.mErrorText.performClick()
        assertTrue(AppHarness.waitFor({ AppHarness.texts(b).contains("EAN 2990208815002") }, 10000))
        assertFalse(shadowOf(b).optionsMenu.findItem(R.id.actionbar_info_button).isVisible)
    }

    /** The sync leaves out a new voucher whose image can't be loaded; a stored one keeps its place. */
    @Test fun voucherImages() {
        val backend = AppHarness.backend()
        // setConfigValue returns the previous value, so good holds the image path in effect before
        // it is pointed at a missing folder.
        val good = backend.setConfigValue("PromotionBildPfad", backend.url() + "missing/")
        fun images(path: String) = backend.setConfigValue("PromotionBildPfad", path).also { TestSession.configs.syncConfigsBlocking() }
        fun stored(id: String) = users.getVouchersBlocking(false).any { it.uniqueId == id }
        try {
            TestSession.configs.syncConfigsBlocking()
            anna()
            // While images are missing, V-80001 is left out of the sync. The freshness bonus is
            // stored anyway.
            assertEquals(listOf(false, true), listOf(stored("V-80001"), stored("JOE_FRESHNESS_BONUS")))
            val missing = images(good)
            users.syncCustomer()
            // images returns the value it replaced, so missing holds the broken path. Restoring it
            // then syncing again shows that a stored voucher is kept even when its image cannot be
            // loaded.
            images(missing)
            users.syncCustomer()
            assertTrue(stored("V-80001"))
        } finally {
            // Restores the original path even when an assertion failed, so later tests load images
            // normally.
            images(good)
        }
    }

    /**
     * Returns the block's result. The backend goes back online even if the block throws.
     */
    private fun <T> offline(block: () -> T): T {
        AppHarness.backend().setOffline(true)
        try {
            return block()
        } finally {
            AppHarness.backend().setOffline(false)
        }
    }

    /**
     * Logs the member account in through TestSession, then starts the app process.
     */
    private fun anna() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
    }

    /**
     * Same order as above for the legacy customer, whose vouchers and card serve the non-member
     * cases.
     */
    private fun karl() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
    }

    /**
     * Builds the detail's intent with the voucher id extra and hands it to the intent overload.
     */
    private fun detail(id: String) = detail(VoucherDetailActivity_.intent(MerkurApplication_.getInstance()).mVoucherId(id).get())

    /**
     * Idles after setup so the detail's queued work runs before a test reads it.
     */
    private fun detail(intent: Intent) = Robolectric.buildActivity(VoucherDetailActivity_::class.java, intent).setup().get()
        .also { AppHarness.idle() }

    private fun opened(a: MainActivity_): VoucherDetailActivity_ {
        // peek waits for the start without taking the intent, which the line below then takes.
        assertTrue(AppHarness.waitFor({ shadowOf(a).peekNextStartedActivity() != null }, 5000))
        return detail(shadowOf(a).nextStartedActivity)
    }

    private fun info(a: VoucherDetailActivity_): List<String> {
        // clickMenuItem must report the item as handled. The dialog is then found by its
        // "error_dialog" tag, and the !! calls throw if it or its view is missing.
        assertTrue(shadowOf(a).clickMenuItem(R.id.actionbar_info_button))
        AppHarness.idle()
        val dialog = MessageDialogFragment.findExistingDialog(a, "error_dialog")!!.view!!
        return listOf(R.id.txt_title, R.id.txt_message).map { dialog.findViewById<TextView>(it).text.toString() }
    }
}
