package at.calnoren.merkur.gui.voucher

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.business.ClientConfigKey
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel
import at.calnoren.merkur.gui.common.MessageDialogFragment
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_
import at.calnoren.merkur.gui.menu.MenuController
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.lordenex.merkurapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 13: my vouchers (J9), the voucher detail (J10) and the bonus-club vouchers in it (J25, J26). */
@RunWith(RobolectricTestRunner::class)
class VoucherJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() {
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
    }

    private val users get() = TestSession.users

    @After fun forget() = AppHarness.forgetSingletons()

    /** J9: the menu's vouchers after a customer sync, marked read; a tap opens the voucher's detail. */
    @Test fun myVouchers() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val a = AppHarness.launch(MainActivity_::class.java).get()
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_vouchers)
        assertTrue(AppHarness.waitFor({ users.getVouchersBlocking(false).none { it.isNew } }, 20000))
        assertTrue(AppHarness.texts(a).containsAll(listOf("-20% auf Ihren Wocheneinkauf", "-50% auf ein Duschgel", "Gültig bis 30.06.2099",
            "Doppelte Ös auf alle Bio-Produkte", "-15% Frische-Bonus", "Frische-Bonus: bis zu -20%")))
        AppHarness.tap(a.window.decorView, "-20% auf Ihren Wocheneinkauf")
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(VoucherDetailActivity_::class.java.name, detail.component!!.className)
        assertEquals("V-80001", detail.getStringExtra(VoucherDetailActivity_.M_VOUCHER_ID_EXTRA))
    }

    /** J10: image, coins, the info dialog from the fine print, the card's barcode and numbers, full brightness, pay mobile. */
    @Test fun voucherDetail() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val a = detail("V-80002")
        assertTrue(AppHarness.waitFor({ a.mVoucherImage.drawable != null }, 10000))
        assertTrue(AppHarness.texts(a).containsAll(listOf("-50 Ö", "Kartennummer: 2900471100019", "Mitgliedsnummer: 4711000123")))
        assertTrue(a.mCustomCardImage.drawable != null)
        assertEquals(1f, a.window.attributes.screenBrightness)
        assertTrue(shadowOf(a).optionsMenu.findItem(R.id.actionbar_info_button).isVisible)
        assertEquals(listOf("Bedingungen", "Solange der Vorrat reicht."), info(a))
        AppHarness.tap(a.window.decorView, a.getString(R.string.card_pay_mobile))
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.bluecode.app", pay.action to pay.dataString)
    }

    /** J25, J26: the bonus club's discount and freshness bonus open their vouchers in the detail. */
    @Test fun bonusClubVouchers() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val main = AppHarness.launch(MainActivity_::class.java).get()
        val app = MerkurApplication_.getInstance()
        val discount = DiscountCellViewModel(users, app.appComponent.cmsRepository()).apply { fragmentActivity = main; update() }
        assertTrue(AppHarness.waitFor({ discount.percent15Redeemable }, 5000))
        discount.on15PercentClicked()
        var d = opened(main)
        assertTrue(AppHarness.texts(d).contains("-250 Ö"))
        assertEquals(listOf(app.getString(R.string.my_voucher_info_dialog_title), TestSession.configs.getConfigFromDatabase(ClientConfigKey.JOE_BONUS_VOUCHER_TEXT)!!.configValue), info(d))
        JoeFreshnessBonusViewModel(app, users, app.appComponent.cmsRepository()).apply { fragmentActivity = main }.onRedeemClicked()
        d = opened(main)
        assertTrue(AppHarness.texts(d).contains("-30 Ö"))
        assertEquals(app.getString(R.string.my_voucher_info_dialog_title), info(d)[0])
    }

    /** The card's vouchers button and the bonus club's benefits open the vouchers; the culture deep link its tab; signed out, none. */
    @Test fun entries() {
        AppHarness.startProcess()
        assertTrue(AppHarness.texts(AppHarness.launch(VoucherActivity_::class.java).get()).contains("Du hast derzeit keine Gutscheine."))
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        val c = AppHarness.launch(CustomCardActivity_::class.java).get()
        AppHarness.tap(c.window.decorView, c.getString(R.string.card_show_vouchers))
        val list = Robolectric.buildActivity(VoucherActivity_::class.java, shadowOf(c).nextStartedActivity).setup().get()
        assertTrue(AppHarness.waitFor({ AppHarness.texts(list).contains("-10% auf Obst und Gemüse") }, 10000))
        for ((data, tab) in listOf(null to 0, Uri.parse("merkur://" + c.getString(R.string.deep_link_cultureVouchers)) to 1)) {
            val host = Robolectric.buildActivity(VoucherHostActivity_::class.java, Intent(Intent.ACTION_VIEW, data)).setup().get()
            AppHarness.idle()
            assertEquals(tab, host.findViewById<android.widget.TabHost>(android.R.id.tabhost).currentTab)
        }
    }

    /** Without a stored card the detail syncs it; offline it shows the error text, whose tap retries. Non-jö: the EAN, no info without fine print. */
    @Test fun detailCardSync() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val stored = REDatabaseManager(REDatabaseHelper(MerkurApplication_.getInstance()))
        stored.deleteBinaryCardInfos()
        val promotion = users.getVouchersBlocking(false).first { it.featureText == null }.uniqueId
        val a = detail(promotion)
        assertTrue(AppHarness.waitFor({ AppHarness.texts(a).contains("EAN 2990208815002") }, 10000))
        assertFalse(shadowOf(a).optionsMenu.findItem(R.id.actionbar_info_button).isVisible)
        val backend = AppHarness.backend()
        try {
            stored.deleteBinaryCardInfos()
            backend.setOffline(true)
            val b = detail(promotion)
            assertTrue(AppHarness.waitFor({ b.mErrorText.visibility == View.VISIBLE }, 10000))
            assertEquals(View.GONE, b.mCustomCardImage.visibility)
            backend.setOffline(false)
            b.mErrorText.performClick()
            assertTrue(AppHarness.waitFor({ AppHarness.texts(b).contains("EAN 2990208815002") }, 10000))
        } finally {
            backend.setOffline(false)
        }
    }

    private fun detail(id: String): VoucherDetailActivity_ = Robolectric.buildActivity(VoucherDetailActivity_::class.java,
        VoucherDetailActivity_.intent(MerkurApplication_.getInstance()).mVoucherId(id).get()).setup().get().also { AppHarness.idle() }

    private fun opened(a: MainActivity_): VoucherDetailActivity_ {
        assertTrue(AppHarness.waitFor({ shadowOf(a).peekNextStartedActivity() != null }, 5000))
        return Robolectric.buildActivity(VoucherDetailActivity_::class.java, shadowOf(a).nextStartedActivity).setup().get()
            .also { AppHarness.idle() }
    }

    /** Opens the info dialog and returns its title and message. */
    private fun info(a: VoucherDetailActivity_): List<String> {
        assertTrue(shadowOf(a).clickMenuItem(R.id.actionbar_info_button))
        AppHarness.idle()
        val dialog = MessageDialogFragment.findExistingDialog(a, "error_dialog")!!.view!!
        return listOf(R.id.txt_title, R.id.txt_message).map { dialog.findViewById<android.widget.TextView>(it).text.toString() }
    }
}
