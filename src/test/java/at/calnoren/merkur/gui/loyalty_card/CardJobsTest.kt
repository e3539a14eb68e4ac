/*
 * Covers the loyalty card screens: the card fragment reached from the menu or from its own
 * activity, the full-screen zoom, the pay-mobile hand-off, the login and link gates, the shown
 * card number and the card sync. Tests that need a customer sign in through TestSession first,
 * then start a process and launch an activity. Changes to the stored customer are saved through
 * TestSession.users and picked up on the next launch or resume. Dialogs are found by the
 * error_dialog tag, and activities a screen starts are read from Robolectric's recorded intents
 * and built by hand where needed.
 */
package at.calnoren.merkur.gui.loyalty_card

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.FragmentActivity
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.common.MessageDialogFragment
import at.calnoren.merkur.gui.menu.MenuController
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity_
import at.calnoren.merkur.gui.usermanagement.LoginActivity_
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer.JoeAuthenticationStatus
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer.JoeMigrationStatus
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

/** The loyalty card, its zoom and mobile payment. */
@RunWith(RobolectricTestRunner::class)
class CardJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() {
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
    }

    @After fun forget() = AppHarness.forgetSingletons()

    /** The card from the menu: card image, name, short number, barcode and its number, full brightness; shake is offered once. */
    @Test fun loyaltyCard() {
        // The legacy customer's card shows the short number 208815 and the barcode number
        // 2990208815002, as checked below.
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val a = AppHarness.launch(MainActivity_::class.java).get()
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_card)
        AppHarness.idle()
        val card = a.supportFragmentManager.findFragmentByTag("content") as CustomCardFragment
        // The card image and the barcode both load asynchronously, so the test waits up to 10 s
        // until each view has a drawable.
        assertTrue(AppHarness.waitFor({ card.imgCardImage.image.drawable != null && card.imgBarcode.drawable != null }, 10000))
        assertTrue(AppHarness.texts(a).containsAll(listOf("Karl", "Huber", "208815", "2990208815002")))
        assertEquals(1f, a.window.attributes.screenBrightness)
        // The shake offer comes as a dialog on the first showing. Activating it saves the
        // preference, and showing the card again finds no dialog.
        AppHarness.tap(dialog(a)!!, a.getString(R.string.card_alert_shake_activate))
        assertTrue(MerkurPreferences.getUseShakeEffect())
        a.getInterface(MenuController::class.java).showMenuItem(R.id.nav_card)
        AppHarness.idle()
        assertNull(dialog(a))
    }

    /** From the action bar's card image, the zoom item shows the barcode and its number full screen. */
    @Test fun zoom() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val main = AppHarness.launch(MainActivity_::class.java).get()
        // The action bar's card image starts the card activity, which is built here from the
        // recorded intent.
        main.findViewById<View>(R.id.view_card_image_container).performClick()
        val a = Robolectric.buildActivity(CustomCardActivity_::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppHarness.idle()
        assertTrue(shadowOf(a).clickMenuItem(R.id.actionbar_zoom_button))
        val zoom = Robolectric.buildActivity(CustomCardZoomActivity_::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertTrue(zoom.mImgBarcode.drawable != null)
        assertEquals("2990208815002", zoom.mTxtBarcodeNr.text.toString())
        assertEquals(1f, zoom.window.attributes.screenBrightness)
    }

    /** Pay mobile opens the payment app with the merchant and card number, or its store page when it is missing. */
    @Test fun payMobile() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val a = AppHarness.launch(CustomCardActivity_::class.java).get()
        // With no payment app installed, the tap opens the app's store page through a market URI.
        AppHarness.tap(a.window.decorView, a.getString(R.string.card_pay_mobile))
        assertEquals("market://details?id=com.bluecode.app", shadowOf(a).nextStartedActivity.dataString)
        val app = ComponentName("com.bluecode.app", "com.bluecode.app.Main")
        // Registering a launcher activity for the package makes the package manager report the app
        // as installed, so the second tap starts it instead.
        shadowOf(a.packageManager).addActivityIfNotPresent(app)
        shadowOf(a.packageManager).addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AppHarness.tap(a.window.decorView, a.getString(R.string.card_pay_mobile))
        val started = shadowOf(a).nextStartedActivity
        assertEquals(app, started.component)
        // The extras carry the full 20-digit card number, not the shortened 208815 shown on the
        // card.
        assertEquals(listOf("MERKUR", "99080000000000208815"), listOf(started.getStringExtra("merchantId"), started.getStringExtra("loyaltyCardNumber")))
    }

    /** Not signed in: the login dialog (Cancel leaves the card screen, not the main one); jö login or link required: their dialogs, card hidden. */
    @Test fun gates() {
        // No one is signed in for this process, so the card activity opens with the logged-out
        // dialog.
        AppHarness.startProcess()
        val a = AppHarness.launch(CustomCardActivity_::class.java).get()
        assertTrue(AppHarness.find(dialog(a)!!, a.getString(R.string.login_error_only_for_logged_in_users_title)) != null)
        AppHarness.tap(dialog(a)!!, a.getString(R.string.login_error_only_for_logged_in_users_login))
        // The login button starts the login activity for a result.
        assertEquals(LoginActivity_::class.java.name, shadowOf(a).nextStartedActivityForResult.intent.component!!.className)
        val b = AppHarness.launch(CustomCardActivity_::class.java).get()
        // Cancel inside the card activity finishes it, while the same Cancel over the main
        // activity's card fragment leaves main open.
        AppHarness.tap(dialog(b)!!, b.getString(R.string.common_button_cancel))
        assertTrue(b.isFinishing)
        val main = AppHarness.launch(MainActivity_::class.java).get()
        main.getInterface(MenuController::class.java).showMenuItem(R.id.nav_card)
        AppHarness.idle()
        AppHarness.tap(dialog(main)!!, main.getString(R.string.common_button_cancel))
        assertFalse(main.isFinishing)

        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        val users = TestSession.users
        for ((status, migration) in listOf(JoeAuthenticationStatus.NOT_AUTHENTICATED to JoeMigrationStatus.NOT_MIGRATED,
                JoeAuthenticationStatus.NO_KNOWN_JOE_USER to JoeMigrationStatus.SUCCESSFUL_MIGRATION)) {
            // Each pass saves the current customer with another pair of Joe statuses, then
            // launches again. Not authenticated leads to the Joe login; no known Joe user after a
            // migration leads to the link screen.
            users.saveCustomer(users.getCurrentCustomer()!!.copy(joeAuthenticationStatus = status, joeMigrationStatus = migration))
            val c = AppHarness.launch(CustomCardActivity_::class.java).get()
            // Both gates hide the card's root layout.
            assertEquals(View.GONE, c.findViewById<View>(R.id.fragment_custom_card_root_layout).visibility)
            val login = status == JoeAuthenticationStatus.NOT_AUTHENTICATED
            AppHarness.tap(c.window.decorView, c.getString(if (login) R.string.login_error_only_for_joe_users_login else R.string.login_error_joe_link_required_login))
            val started = shadowOf(c).nextStartedActivityForResult.intent
            assertEquals((if (login) JoeLoginActivity_::class.java else MigrateToJoeActivity_::class.java).name, started.component!!.className)
        }
    }

    /** A jö member sees the jö card with card and member number and no zoom. */
    @Test fun joeCard() {
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        AppHarness.startProcess()
        val a = AppHarness.launch(CustomCardActivity_::class.java).get()
        val texts = AppHarness.texts(a)
        assertTrue(texts.containsAll(listOf("Kartennummer: 2900471100019", "Mitgliedsnummer: 4711000123")))
        assertFalse(texts.contains("Anna"))
        // The zoom item is hidden, and calling the fragment's zoom handler directly still starts
        // nothing.
        assertFalse(shadowOf(a).optionsMenu.findItem(R.id.actionbar_zoom_button).isVisible)
        (a.supportFragmentManager.findFragmentById(R.id.activity_custom_card_fragment) as CustomCardFragment).onZoomInClick()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** Only a 20-digit number with the 9908 prefix loses prefix and leading zeros, unless nothing but zeros follows. */
    @Test fun cardNumber() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        val users = TestSession.users
        val controller = AppHarness.launch(CustomCardActivity_::class.java)
        // Of these four cases only the first is shortened: it has 20 digits and the 9908 prefix,
        // so the prefix and the leading zeros go and 208815 remains. All zeros after the prefix
        // keep the full number, and 19 digits or a 2908 prefix leave the number unchanged.
        for ((number, shown) in listOf("99080000000000208815" to "208815", "99080000000000000000" to "99080000000000000000",
                "9908000000000208815" to "9908000000000208815", "29080000000000208815" to "29080000000000208815")) {
            users.saveCustomer(users.getCurrentCustomer()!!.copy(kudaCustomerNr = number))
            // Pausing and resuming makes the activity show the newly saved number without a new
            // launch.
            controller.pause().resume()
            AppHarness.idle()
            assertEquals(shown, controller.get().findViewById<android.widget.TextView>(R.id.fragment_custom_card_card_number).text.toString())
        }
    }

    /** A missing card is synced; offline a stored card shows quietly, no card shows the error dialog whose retry loads it. */
    @Test fun syncAndOffline() {
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        AppHarness.startProcess()
        // Gives direct access to the stored card records, used to delete the binary card data and
        // to count it after the sync.
        val stored = REDatabaseManager(REDatabaseHelper(MerkurApplication_.getInstance()))
        val backend = AppHarness.backend()
        try {
            backend.setOffline(true)
            val a = AppHarness.launch(CustomCardActivity_::class.java).get()
            // The condition never holds, so this lets up to 1500 ms pass for the load; its result
            // is ignored.
            AppHarness.waitFor({ false }, 1500)
            assertTrue(AppHarness.texts(a).contains("2990208815002"))
            assertNull(a.supportFragmentManager.findFragmentByTag("network_error"))

            // With no stored card, the offline launch must show the network_error fragment
            // instead.
            stored.deleteBinaryCardInfos()
            val b = AppHarness.launch(CustomCardActivity_::class.java).get()
            assertTrue(AppHarness.waitFor({ b.supportFragmentManager.findFragmentByTag("network_error") != null }, 10000))
            assertFalse(AppHarness.texts(b).contains("2990208815002"))
            backend.setOffline(false)
            b.findViewById<View>(R.id.btn_reload).performClick()
            assertTrue(AppHarness.waitFor({ AppHarness.texts(b).contains("2990208815002") }, 10000))
            // The retry stores exactly one card record again.
            assertEquals(1, stored.binaryCardInfos.size)
        } finally {
            // Going back online in finally keeps a failed assertion from leaving the shared
            // backend offline for later tests.
            backend.setOffline(false)
        }
    }

    /**
     * Returns the view of the message dialog tagged error_dialog, or null when there is no such
     * dialog.
     */
    private fun dialog(a: FragmentActivity): View? = MessageDialogFragment.findExistingDialog(a, "error_dialog")?.view
}
