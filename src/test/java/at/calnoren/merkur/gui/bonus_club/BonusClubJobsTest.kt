package at.calnoren.merkur.gui.bonus_club

import android.app.Activity
import android.os.Looper.getMainLooper
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.application.TestSession.users
import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.common.RefreshTimer
import at.calnoren.merkur.gui.menu.MenuController
import at.calnoren.merkur.gui.offers.OffersActivity_
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity_
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity_
import at.calnoren.merkur.gui.voucher.VoucherHostActivity_
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import at.calnoren.merkur.legacy.interfaces.entities.REPool
import at.lordenex.merkurapp.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.util.Date

/** The bonus club (J24-J28, N6) as a user reaches it, against the stub backend's seed. */
@RunWith(RobolectricTestRunner::class)
class BonusClubJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() {
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
        const val TOTAL = "€ 183,436.47"
    }

    @After fun forget() = AppHarness.forgetSingletons()

    /** J24: a jö member's cells, filled from the customer sync and the CMS. */
    @Test fun memberSeesDashboard() {
        val a = open()
        val texts = AppHarness.texts(a)
        assertTrue(texts.toString(), texts.containsAll(listOf("Mag. Anna Berger", "142 Ö", "Ihr Rabatt in diesem Monat",
            "Sammelaktion Küchenmesser", "6", "Sie können 1 Messer einlösen", "Für 30 Ös erhalten Sie -25% auf einen Artikel aus Obst und Gemüse.",
            "Deine Vorteile", "€ 24.10")))
        // Anna may take 10 or 15 %, not 20 %; with 142 Ö she can redeem the freshness bonus.
        assertEquals(listOf(1f, 1f, 0.35f), listOf(R.id.percent10, R.id.percent15, R.id.percent20).map { a.findViewById<View>(it).alpha })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.redeem_button).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_info).visibility)
    }

    /** J24: without jö the cells stay hidden; the user is asked to link, or to log in with jö when required. */
    @Test fun linkOrJoeLoginAskedFirst() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val c = AppHarness.launch(BonusClubActivity_::class.java)
        val a = c.get()
        assertTrue(AppHarness.waitFor({ AppHarness.texts(a).contains(a.getString(R.string.login_error_joe_link_required_title)) }, 5000))
        assertEquals(View.GONE, a.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(MigrateToJoeActivity_::class.java.name, confirm(a).component!!.className)
        users.saveCustomer(users.getCurrentCustomer()!!.copy(joeAuthenticationStatus = RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED))
        c.pause().resume()
        assertTrue(AppHarness.waitFor({ AppHarness.texts(a).contains(a.getString(R.string.login_error_only_for_joe_users_title)) }, 5000))
        val login = confirm(a)
        assertEquals(JoeLoginActivity_::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra(JoeLoginActivity_.SHOULD_AUTHENTICATE_WITH_JOE_EXTRA, false))
    }

    /** J24: a failed load shows the error; a reconnect removes it and reloads; a resume reloads only after 5 minutes. */
    @Test fun reloadsOnReconnectAndAfterFiveMinutes() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val c = AppHarness.launch(MainActivity_::class.java)
        val a = c.get()
        val error = { a.supportFragmentManager.findFragmentByTag("network_error") != null }
        try {
            AppHarness.backend().setOffline(true)
            a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_bonus_club)
            assertTrue(AppHarness.waitFor(error, 20000))
            AppHarness.backend().setOffline(false)
            runBlocking { users.setDonationsState(false) } // meanwhile, elsewhere
            reconnect(a)
            assertTrue(AppHarness.waitFor({ !error() && AppHarness.texts(a).contains("Aufrunden inaktiv") }, 20000))
            runBlocking { users.setDonationsState(true) }
            lastRefresh(a, 290_000)
            c.pause().resume()
            AppHarness.waitFor({ false }, 1500)
            assertTrue(AppHarness.texts(a).contains("Aufrunden inaktiv"))
            lastRefresh(a, 310_000)
            c.pause().resume()
            assertTrue(AppHarness.waitFor({ AppHarness.texts(a).contains("Aufrunden aktiv") }, 20000))
        } finally {
            AppHarness.backend().setOffline(false)
            runBlocking { users.setDonationsState(true) }
        }
    }

    /** J25: a redeemable discount opens this month's voucher; 20 % (not reached) opens nothing. */
    @Test fun discountOpensVoucher() {
        val a = open()
        a.findViewById<View>(R.id.percent20).performClick()
        AppHarness.waitFor({ false }, 500)
        assertNull(shadowOf(a).nextStartedActivity)
        a.findViewById<View>(R.id.percent10).performClick()
        val today = LocalDate.now()
        assertEquals("JOE_BONUS_VOUCHER_10_PERCENT_${today.monthValue}_${today.year}", voucherOpened(a))
    }

    /** J27: turning off is sent at once; turning on asks first, "no" keeps it off, "yes" sends it. */
    @Test fun roundUpAsksBeforeTurningOn() {
        val a = open()
        val switch = a.findViewById<View>(R.id.view_roundup_active_switch)
        try {
            switch.performClick()
            assertTrue(AppHarness.waitFor({ !serverRoundUp() }, 10000))
            switch.performClick()
            AppHarness.idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
            AppHarness.idle()
            assertTrue(AppHarness.texts(a).contains("Aufrunden inaktiv"))
            switch.performClick()
            AppHarness.idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
            assertTrue(AppHarness.waitFor({ serverRoundUp() }, 10000))
        } finally {
            runBlocking { users.setDonationsState(true) }
        }
    }

    /** J28: the shortcuts open the vouchers, the special prices and the culture coupons. */
    @Test fun benefitsOpenTheirScreens() {
        val a = open()
        val opened = listOf("Gutscheine", "Spezialpreise", "Kultur & Freizeit").map {
            val found = ArrayList<View>()
            a.findViewById<View>(R.id.recycler_view).findViewsWithText(found, it, View.FIND_VIEWS_WITH_TEXT)
            found.single().performClick()
            shadowOf(a).nextStartedActivity.let { i -> i.component!!.className to i.data?.host }
        }
        assertEquals(listOf(VoucherHostActivity_::class.java.name to null,
            OffersActivity_::class.java.name to a.getString(R.string.deep_link_specialPrice),
            VoucherHostActivity_::class.java.name to a.getString(R.string.deep_link_cultureVouchers)), opened)
    }

    /** N6: the start page gives round-up texts, dashboard info (also on the best shopping bonus), the promotion and texts. */
    @Test fun startPageSync() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        val cms = MerkurApplication_.getInstance().appComponent.cmsRepository()
        runBlocking { cms.updateStartPage() }
        assertEquals("Dauerhaft aufrunden", MerkurPreferences.getDialogRoundUpHeadline())
        assertEquals("Einkaufsbonus", MerkurPreferences.getShoppingDashboardInfoTitle())
        assertEquals(MerkurPreferences.getShoppingDashboardInfoMessage(), users.getVouchersBlocking(true).maxByOrNull { it.bonus }!!.featureText)
        assertEquals(listOf("Sammelaktion Küchenmesser" to "Sie können X Messer einlösen"), users.promotionsFromDB.map { it.title to it.countCurrentClaim })
        assertEquals("Fast geschafft!", cms.getBonusClubText(BonusClubText.Type.STARTSEITE, "registrierung").single().headline)
    }

    /** Pools by tag (any case) or by the tag's pool id; the first match counts; a missing pool is null. */
    @Test fun joePoolValuesFromPools() {
        val pools = listOf(REPool("1", 0, 142, arrayListOf("mpcard coins aktuell")), REPool("2", 0, 7, arrayListOf("MPCARD COINS AKTUELL")),
            REPool("537", 0, 6, null), REPool("9", 0, 1, arrayListOf("Sammel_Status")))
        assertEquals(JoePoolValues(142, 6, 1, null), JoePoolValues.createFromPools(pools))
    }

    /** Discounts are redeemable up to the customer's maximum; a used discount shows as redeemed; no customer, none. */
    @Test fun redeemableDiscounts() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        val vm = DiscountCellViewModel(users, MerkurApplication_.getInstance().appComponent.cmsRepository())
        assertEquals(listOf(false, false, false, false), flags(vm))
        for ((max, used) in listOf(15 to false, 20 to true, 5 to false)) {
            val customer = users.getCurrentCustomer()!!.copy(maxPercentageAvailable = max, hasUsedDiscount = used)
            users.saveCustomer(customer)
            vm.update()
            assertTrue(AppHarness.waitFor({ vm.customer == customer }, 5000))
            assertEquals(listOf(max >= 10, max >= 15, max >= 20, used), flags(vm))
        }
    }

    /** A CMS text without end date is always valid, otherwise only between its start and end. */
    @Test fun bonusClubTextValidity() {
        val day = 86_400_000L
        fun valid(start: Long?, end: Long?) = BonusClubText(startDate = start?.let { Date(System.currentTimeMillis() + it) },
            endDate = end?.let { Date(System.currentTimeMillis() + it) }).isValid()
        assertEquals(listOf(true, true, true, false, false), listOf(valid(day, null), valid(null, null), valid(-day, day), valid(-2 * day, -day), valid(day, 2 * day)))
    }

    private fun open(): MainActivity_ {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val a = AppHarness.launch(MainActivity_::class.java).get()
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_bonus_club)
        // Shown once the company total is in and the loading overlay (at least a second) has gone.
        val loading = a.getString(R.string.alert_loading_data_message)
        assertTrue(AppHarness.waitFor({
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            AppHarness.texts(a).let { it.contains(TOTAL) && !it.contains(loading) }
        }, 20000))
        return a
    }

    private fun flags(vm: DiscountCellViewModel) = listOf(vm.percent10Redeemable, vm.percent15Redeemable, vm.percent20Redeemable, vm.hasRedeemed)

    /** Presses the embedded dialog's button and returns the screen it starts. */
    private fun confirm(a: Activity) = a.findViewById<View>(R.id.btn_ok).performClick().let {
        AppHarness.idle()
        shadowOf(a).nextStartedActivityForResult.intent
    }

    private fun voucherOpened(a: Activity): String? {
        assertTrue(AppHarness.waitFor({ shadowOf(a).peekNextStartedActivity() != null }, 5000))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(VoucherDetailActivity_::class.java.name, i.component!!.className)
        return i.getStringExtra(VoucherDetailActivity_.M_VOUCHER_ID_EXTRA).also { assertTrue(users.getVoucherBlocking(it!!) != null) }
    }

    private fun serverRoundUp(): Boolean {
        users.syncCustomer()
        return users.donationsState
    }

    /** The device loses the network and gets it back. */
    private fun reconnect(a: Activity) {
        val cm = a.getSystemService(ConnectivityManager::class.java)
        val info = cm.activeNetworkInfo
        val network = cm.activeNetwork!!
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(cm).setActiveNetworkInfo(info)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** Sets the screen's last refresh this many milliseconds back. */
    private fun lastRefresh(a: FragmentActivity, ago: Long) {
        val fragment = a.supportFragmentManager.fragments.first { it is BonusClubFragment }
        val vm = BonusClubFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(fragment)
        val timer = BonusClubViewModel::class.java.getDeclaredField("refreshTimer").apply { isAccessible = true }.get(vm)
        RefreshTimer::class.java.getDeclaredField("mLastRefreshed").apply { isAccessible = true }.set(timer, Date(System.currentTimeMillis() - ago))
    }
}
