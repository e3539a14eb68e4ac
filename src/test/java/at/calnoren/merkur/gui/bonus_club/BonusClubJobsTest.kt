package at.calnoren.merkur.gui.bonus_club

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.AppHarness.idle
import at.calnoren.merkur.AppHarness.texts
import at.calnoren.merkur.AppHarness.waitFor
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.application.TestSession.JOE_MEMBER
import at.calnoren.merkur.application.TestSession.JOE_MEMBER_PASSWORD
import at.calnoren.merkur.application.TestSession.users
import at.calnoren.merkur.business.DatabaseManager
import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.business.repositories.UserRepository
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.common.AppUiHelper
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.util.Date

/** The bonus club as a user reaches it, on the stub backend's seed. */
@RunWith(RobolectricTestRunner::class)
class BonusClubJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() {
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
    }

    @After fun forget() = AppHarness.forgetSingletons()

    /** A jö member's cells, filled from the customer sync and the CMS. */
    @Test fun memberSeesDashboard() {
        val a = open().get()
        assertTrue(texts(a).toString(), texts(a).containsAll(listOf("Mag. Anna Berger", "142 Ö", "Ihr Rabatt in diesem Monat",
            "Sammelaktion Küchenmesser", "6", "Sie können 1 Messer einlösen", "Für 30 Ös erhalten Sie -25% auf einen Artikel aus Obst und Gemüse.",
            "Deine Vorteile", "€ 24.10", "Aufrunden aktiv")))
        // 10 and 15 % of at most 15; 142 Ö reach the freshness bonus.
        assertEquals(listOf(1f, 1f, 0.35f), listOf(R.id.percent10, R.id.percent15, R.id.percent20).map { a.findViewById<View>(it).alpha })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.redeem_button, R.id.btn_info).map { a.findViewById<View>(it).visibility })
        // Data stored later shows once the cells update, as after a reload.
        users.saveCustomer(users.getCurrentCustomer()!!.copy(firstName = "Alt"))
        (field(UserRepository::class.java, "databaseManager").get(users) as DatabaseManager).createOrUpdatePools(listOf(
            REPool("1", 0, 12, arrayListOf("MPCARD COINS AKTUELL")), REPool("539", 0, 0, arrayListOf("sammel_status"))))
        val fragment = a.supportFragmentManager.fragments.first { it is BonusClubFragment }
        (field(BonusClubFragment::class.java, "viewModel").get(fragment) as BonusClubViewModel)
            .updateUi(a, field(BonusClubFragment::class.java, "mUiHelper").get(fragment) as AppUiHelper)
        settle(a) { texts(a).containsAll(listOf("Mag. Alt Berger", "12 Ö", "Sie können 0 Messer einlösen")) }
        assertEquals(View.GONE, a.findViewById<View>(R.id.redeem_button).visibility)
    }

    /** Without jö the cells stay hidden and the user is asked to link, or to log in with jö when required. */
    @Test fun linkOrJoeLoginAskedFirst() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val c = AppHarness.launch(BonusClubActivity_::class.java)
        val a = c.get()
        assertTrue(waitFor({ texts(a).contains(a.getString(R.string.login_error_joe_link_required_title)) }, 5000))
        assertEquals(View.GONE, a.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(MigrateToJoeActivity_::class.java.name, confirm(a).component!!.className)
        users.saveCustomer(users.getCurrentCustomer()!!.copy(joeAuthenticationStatus = RECustomer.JoeAuthenticationStatus.NOT_AUTHENTICATED))
        c.pause().resume()
        assertTrue(waitFor({ texts(a).contains(a.getString(R.string.login_error_only_for_joe_users_title)) }, 5000))
        assertTrue(confirm(a).getBooleanExtra(JoeLoginActivity_.SHOULD_AUTHENTICATE_WITH_JOE_EXTRA, false))
    }

    /** A resume reloads after 5 minutes, not before; a failed load shows the error; a reconnect removes it and reloads. */
    @Test fun reloadsAfterFiveMinutesAndOnReconnect() {
        val c = open()
        val a = c.get()
        val error = { a.supportFragmentManager.findFragmentByTag("network_error") != null }
        try {
            AppHarness.backend().setOffline(true)
            lastRefresh(a, 310_000)
            c.pause().resume()
            settle(a) { error() }
            AppHarness.backend().setOffline(false)
            runBlocking { users.setDonationsState(false) } // changed meanwhile
            reconnect(a)
            settle(a) { !error() && texts(a).contains("Aufrunden inaktiv") }
            runBlocking { users.setDonationsState(true) }
            lastRefresh(a, 290_000)
            c.pause().resume()
            waitFor({ false }, 1500)
            assertTrue(texts(a).contains("Aufrunden inaktiv"))
        } finally {
            AppHarness.backend().setOffline(false)
            runBlocking { users.setDonationsState(true) }
        }
    }

    /** A reached discount and the freshness bonus open their vouchers; 20 % (not reached) opens nothing. */
    @Test fun cellsOpenVouchers() {
        val a = open().get()
        view(a, R.id.percent20).performClick()
        waitFor({ false }, 500)
        assertNull(shadowOf(a).nextStartedActivity)
        val today = LocalDate.now()
        view(a, R.id.percent10).performClick()
        assertEquals("JOE_BONUS_VOUCHER_10_PERCENT_${today.monthValue}_${today.year}", voucherOpened(a))
        view(a, R.id.redeem_button).performClick()
        assertEquals("JOE_FRESHNESS_BONUS", voucherOpened(a))
    }

    /** Round-up: turning off is sent at once; turning on asks first, "no" keeps it off, "yes" sends it. */
    @Test fun roundUpAsksBeforeTurningOn() {
        val a = open().get()
        val switch = view(a, R.id.view_roundup_active_switch)
        try {
            switch.performClick()
            assertTrue(waitFor({ !serverRoundUp() }, 10000))
            for ((button, on) in listOf(R.id.btn_cancel to false, R.id.btn_ok to true)) {
                switch.performClick()
                idle()
                assertTrue(texts(a).contains("Aufrunden aktiv"))
                ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
                assertTrue(waitFor({ texts(a).contains(if (on) "Aufrunden aktiv" else "Aufrunden inaktiv") && serverRoundUp() == on }, 10000))
            }
        } finally {
            runBlocking { users.setDonationsState(true) }
        }
    }

    /** The shortcuts open the vouchers, the special prices and the culture coupons. */
    @Test fun benefitsOpenTheirScreens() {
        val a = open().get()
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

    /** The start page sync: round-up texts, dashboard info (also on the best shopping bonus), the promotion and the texts. */
    @Test fun startPageSync() {
        TestSession.login(JOE_MEMBER, JOE_MEMBER_PASSWORD)
        val cms = MerkurApplication_.getInstance().appComponent.cmsRepository()
        runBlocking { cms.updateStartPage() }
        assertEquals("Dauerhaft aufrunden", MerkurPreferences.getDialogRoundUpHeadline())
        assertEquals("Einkaufsbonus", MerkurPreferences.getShoppingDashboardInfoTitle())
        assertEquals(MerkurPreferences.getShoppingDashboardInfoMessage(), users.getVouchersBlocking(true).maxByOrNull { it.bonus }!!.featureText)
        assertEquals(listOf("Sammelaktion Küchenmesser" to "Sie können X Messer einlösen"), users.promotionsFromDB.map { it.title to it.countCurrentClaim })
        assertEquals("Fast geschafft!", cms.getBonusClubText(BonusClubText.Type.STARTSEITE, "registrierung").single().headline)
    }

    /** Pools by tag (any case) or by the tag's pool id; the first match counts; none gives null. */
    @Test fun joePoolValuesFromPools() {
        val pools = listOf(REPool("1", 0, 142, arrayListOf("mpcard coins aktuell")), REPool("2", 0, 7, arrayListOf("MPCARD COINS AKTUELL")),
            REPool("537", 0, 6, null), REPool("9", 0, 1, arrayListOf("Sammel_Status")))
        assertEquals(JoePoolValues(142, 6, 1, null), JoePoolValues.createFromPools(pools))
    }

    /** Discounts up to the customer's maximum are redeemable; a used one shows as redeemed; no customer, none. */
    @Test fun redeemableDiscounts() {
        TestSession.login(JOE_MEMBER, JOE_MEMBER_PASSWORD)
        val vm = DiscountCellViewModel(users, MerkurApplication_.getInstance().appComponent.cmsRepository())
        val flags = { listOf(vm.percent10Redeemable, vm.percent15Redeemable, vm.percent20Redeemable, vm.hasRedeemed) }
        assertEquals(listOf(false, false, false, false), flags())
        for ((max, used) in listOf(15 to false, 20 to true, 5 to false)) {
            val customer = users.getCurrentCustomer()!!.copy(maxPercentageAvailable = max, hasUsedDiscount = used)
            users.saveCustomer(customer)
            vm.update()
            assertTrue(waitFor({ vm.customer == customer }, 5000))
            assertEquals(listOf(max >= 10, max >= 15, max >= 20, used), flags())
        }
    }

    /** A CMS text without end date is always valid, otherwise only from its start (if any) to its end. */
    @Test fun bonusClubTextValidity() {
        val day = 86_400_000L
        fun valid(start: Long?, end: Long?) = BonusClubText(startDate = start?.let { Date(System.currentTimeMillis() + it) },
            endDate = end?.let { Date(System.currentTimeMillis() + it) }).isValid()
        assertEquals(listOf(true, true, true, false, false, true), listOf(valid(day, null), valid(null, null), valid(-day, day),
            valid(-2 * day, -day), valid(day, 2 * day), valid(null, day)))
    }

    /** Anna opens the bonus club from the menu; done when the company total is in and loading has ended. */
    private fun open(): ActivityController<MainActivity_> {
        TestSession.login(JOE_MEMBER, JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val c = AppHarness.launch(MainActivity_::class.java)
        val a = c.get()
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_bonus_club)
        settle(a) { texts(a).contains("€ 183,436.47") }
        return c
    }

    /** Until the condition holds and loading has ended (the round-up cell shows its switch again). */
    private fun settle(a: Activity, condition: () -> Boolean) = assertTrue(waitFor({
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        condition() && view(a, R.id.view_roundup_active_status)?.isShown == true
    }, 20000))

    /** The view, once the list is laid out whole. */
    private fun view(a: Activity, id: Int) = texts(a).let { a.findViewById<View>(id) }

    /** Presses the embedded dialog's button; the screen it starts. */
    private fun confirm(a: Activity) = a.findViewById<View>(R.id.btn_ok).performClick().let {
        idle()
        shadowOf(a).nextStartedActivityForResult.intent
    }

    private fun voucherOpened(a: Activity): String {
        assertTrue(waitFor({ shadowOf(a).peekNextStartedActivity() != null }, 5000))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(VoucherDetailActivity_::class.java.name, i.component!!.className)
        return i.getStringExtra(VoucherDetailActivity_.M_VOUCHER_ID_EXTRA)!!.also { assertTrue(users.getVoucherBlocking(it) != null) }
    }

    private fun serverRoundUp(): Boolean = users.syncCustomer().let { users.donationsState }

    /** The device loses the network and gets it back. */
    private fun reconnect(a: Activity) {
        val cm = a.getSystemService(ConnectivityManager::class.java)
        val (info, network) = cm.activeNetworkInfo to cm.activeNetwork!!
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(cm).setActiveNetworkInfo(info)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** Sets the screen's last refresh this long ago. */
    private fun lastRefresh(a: FragmentActivity, ago: Long) {
        val vm = field(BonusClubFragment::class.java, "viewModel").get(a.supportFragmentManager.fragments.first { it is BonusClubFragment })
        field(RefreshTimer::class.java, "mLastRefreshed").set(field(BonusClubViewModel::class.java, "refreshTimer").get(vm), Date(System.currentTimeMillis() - ago))
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
