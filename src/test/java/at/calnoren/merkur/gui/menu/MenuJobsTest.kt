/*
 * Drives the main activity under Robolectric the way a user would and checks the side menu around
 * it. Each test starts from a process set up by AppHarness against a backend brought up once per
 * class, and singletons are forgotten again after every test. Small extension helpers find the
 * content and menu fragments by their tags, the ResideMenu that is the decor view's first child,
 * and the navigation view with its header. pick opens the menu through its action-bar button
 * before tapping a row, and answerDialog answers the location explanation dialog that opening the
 * menu can raise.
 */
package at.calnoren.merkur.gui.menu

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment_
import at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_
import at.calnoren.merkur.gui.leaflets.LeafletFragment_
import at.calnoren.merkur.gui.loyalty_card.CustomCardActivity_
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment_
import at.calnoren.merkur.gui.more.SettingsFragment_
import at.calnoren.merkur.gui.news.NewsFragment_
import at.calnoren.merkur.gui.offers.OffersFragment_
import at.calnoren.merkur.gui.storefinder.StoreDetailActivity_
import at.calnoren.merkur.gui.storefinder.StorefinderActivity_
import at.calnoren.merkur.gui.storefinder.StorefinderFragment_
import at.calnoren.merkur.gui.usermanagement.LoginFragment_
import at.calnoren.merkur.gui.voucher.VoucherTabHostFragment_
import at.calnoren.merkur.gui.widgets.CustomNavigationView
import at.calnoren.merkur.legacy.interfaces.entities.REStore
import at.lordenex.merkurapp.R
import com.special.ResideMenu.ResideMenu
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

/** The main shell: side menu, its store header and card, shake, browser links, action-bar card. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { AppHarness.backend(); AppHarness.forgetSingletons() }
    }

    /**
     * A getter, so it is read again on each access and returns the application of the test now
     * running, not one kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pairs with the teardown below: each test gets a started process and leaves no singletons
     * behind for the next.
     */
    @Before fun process() = AppHarness.startProcess()
    @After fun newProcess() = AppHarness.forgetSingletons()

    private fun launch() = AppHarness.launch(MainActivity_::class.java).get()
    /**
     * The !! makes a missing content fragment fail the test at once with a NullPointerException
     * instead of at a later assertion.
     */
    private fun MainActivity_.content() = supportFragmentManager.findFragmentByTag("content")!!
    private fun MainActivity_.menu() = supportFragmentManager.findFragmentByTag("menu") as MenuFragment
    /**
     * The cast throws ClassCastException if the decor view's first child is not the ResideMenu, so
     * a layout without it fails here.
     */
    private fun MainActivity_.reside() = (window.decorView as ViewGroup).getChildAt(0) as ResideMenu
    private fun MainActivity_.nav() = menu().requireView().findViewById<CustomNavigationView>(R.id.navigation)
    private fun MainActivity_.header() = nav().getHeaderView(0)
    /**
     * Each call takes the next recorded start from the shadow, so two calls in a row see two
     * different starts; it is null when nothing was started.
     */
    private fun MainActivity_.started() = shadowOf(this).nextStartedActivity?.component?.className

    /** Opens the side menu by its button and taps the row of this item, as a user does. */
    private fun MainActivity_.pick(itemId: Int) {
        // The button toggles the menu (see the button checks in the first test), so it is clicked
        // only while the menu is closed; clicking an open menu would close it before the row tap.
        if (!reside().isOpened) findViewById<View>(R.id.actionbar_menu).performClick()
        // Rows are views, not menu items, so the item's title from the menu fragment is the key
        // used to find its row.
        val title = menu().getMenuItem(itemId).title.toString()
        // The rows sit in the navigation view's first child; the search starts at index 1, and
        // first throws NoSuchElementException when no row shows the title.
        val rows = nav().getChildAt(0) as ViewGroup
        (1 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_menu_title).text.toString() == title }
            .findViewById<View>(R.id.view_item).performClick()
        // Lets pending work run so the caller's assertions see the screen change and the menu
        // closing that the tap caused.
        AppHarness.idle()
    }

    /**
     * The title check makes the test fail on any other dialog under the tag "error_dialog" instead
     * of tapping one of its buttons.
     */
    private fun MainActivity_.answerDialog(buttonId: Int) {
        val dialog = supportFragmentManager.findFragmentByTag("error_dialog")!!.requireView()
        assertEquals("Standort", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        dialog.findViewById<View>(buttonId).performClick()
        AppHarness.idle()
    }

    /** 1.0: each item opens its screen in content_frame and is checked; the button and back close the menu. */
    @Test
    fun menuItemsOpenTheirScreensAndTheMenuClosesByButtonOrBack() {
        val a = launch()
        assertTrue(a.content() is NewsFragment_ && a.menu().getMenuItem(R.id.nav_start).isChecked)
        // mapOf keeps insertion order, so nav_start is picked last and the loop ends back on the
        // news screen it started from.
        mapOf(R.id.nav_actions_offers to OffersFragment_::class.java,
            R.id.nav_leaflet to LeafletFragment_::class.java, R.id.nav_storefinder to StorefinderFragment_::class.java,
            R.id.nav_code_scanner to CodeScannerFragment_::class.java, R.id.nav_login to LoginFragment_::class.java,
            R.id.nav_settings to SettingsFragment_::class.java, R.id.nav_start to NewsFragment_::class.java
        ).forEach { (id, screen) ->
            a.pick(id)
            assertEquals(screen, a.content().javaClass)
            // Each pick must both check its item and close the menu, since pick opens the menu
            // first.
            assertTrue(a.menu().getMenuItem(id).isChecked && !a.reside().isOpened)
        }
        val button = a.findViewById<View>(R.id.actionbar_menu)
        button.performClick()
        assertTrue(a.reside().isOpened)
        button.performClick()
        assertFalse(a.reside().isOpened)
        // The menu is opened again so the first back closes it without finishing the activity;
        // only the second back, with the menu closed, finishes it.
        button.performClick()
        a.onBackPressed()
        assertFalse(a.reside().isOpened || a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    /** Explained first, then allowed: the nearest store shows and opens; the menu's and the bar's card open the card. */
    @Test
    fun menuHeaderShowsTheNearestStoreOnceLocationIsAllowed() {
        // The fix is in place before launch so it can be read once permission is granted; the
        // store detail's location extra later carries this same latitude of 48.21.
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.21; longitude = 16.39 })
        val a = launch()
        // Opening the menu is what raises the explanation dialog; answering OK leads to the
        // permission request read below.
        a.findViewById<View>(R.id.actionbar_menu).performClick()
        AppHarness.idle()
        a.answerDialog(R.id.btn_ok)
        // The shadow records the request but gives no answer, so the test grants the permission in
        // the shadow application and passes the result back with the same request code.
        val request = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppHarness.idle()

        assertEquals(View.VISIBLE, a.header().findViewById<View>(R.id.view_result).visibility)
        assertEquals("Wien, Landstraßer Hauptstraße 101", a.header().findViewById<TextView>(R.id.txt_address).text.toString())
        // Tapping the header starts the store detail with the store and the location as parcelable
        // extras.
        a.header().performClick()
        val detail = shadowOf(a).nextStartedActivity
        assertEquals("Landstraßer Hauptstraße 101", detail.getParcelableExtra<REStore>(StoreDetailActivity_.M_STORE_EXTRA)!!.street)
        assertEquals(48.21, detail.getParcelableExtra<Location>(StoreDetailActivity_.M_LOCATION_EXTRA)!!.latitude, 1e-9)

        // Two separate card views, one in the menu and one in the action bar's custom view, each
        // start CustomCardActivity_; started() takes one start per call, so each assertion sees
        // only its own click.
        a.menu().requireView().findViewById<View>(R.id.view_card_image_container).performClick()
        assertEquals(CustomCardActivity_::class.java.name, a.started())
        a.supportActionBar!!.customView.findViewById<View>(R.id.view_card_image_container).performClick()
        assertEquals(CustomCardActivity_::class.java.name, a.started())
    }

    /** Location refused: the header says so and opens the store finder; the explanation comes once only. */
    @Test
    fun menuHeaderWithoutLocationOpensTheStoreFinder() {
        val a = launch()
        val button = a.findViewById<View>(R.id.actionbar_menu)
        button.performClick()
        AppHarness.idle()
        // Cancel refuses the explanation, and the header shows its error view instead of a store.
        a.answerDialog(R.id.btn_cancel)
        assertEquals(View.VISIBLE, a.header().findViewById<View>(R.id.view_error).visibility)
        a.header().performClick()
        assertEquals(StorefinderActivity_::class.java.name, a.started())

        // Closing and reopening the menu must show neither the dialog nor any permission request,
        // and the header keeps its error view.
        button.performClick()
        button.performClick()
        AppHarness.idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("error_dialog"))
        assertNull(shadowOf(a).lastRequestedPermission)
        assertEquals(View.VISIBLE, a.header().findViewById<View>(R.id.view_error).visibility)
    }

    /** A login switches the menu groups and the bar's card image; a customer sync redraws it. */
    @Test
    fun loginChangeAndCustomerSyncRefreshMenuGroupsAndCardImage() {
        val a = launch()
        val card = a.supportActionBar!!.customView.findViewById<ImageView>(R.id.img_card_image)
        // createdFromResId tells which drawable resource the image came from; logged out it is the
        // default card resource.
        assertEquals(R.drawable.ic_top_joe_card, shadowOf(card.drawable).createdFromResId)
        assertTrue(a.menu().getMenuItem(R.id.nav_login).isVisible && !a.menu().getMenuItem(R.id.nav_card).isVisible
            && !a.menu().getMenuItem(R.id.nav_bonus_club).isVisible)

        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        // The login's effect reaches the image asynchronously, so the test polls up to 10 s until
        // the image no longer comes from the default resource.
        assertTrue(AppHarness.waitFor({ shadowOf(card.drawable).createdFromResId != R.drawable.ic_top_joe_card }, 10000))
        assertFalse(a.menu().getMenuItem(R.id.nav_login).isVisible)
        a.pick(R.id.nav_bonus_club)
        assertTrue(a.content() is BonusClubFragment_)
        a.pick(R.id.nav_card)
        assertTrue(a.content() is CustomCardFragment_)
        a.pick(R.id.nav_vouchers)
        assertTrue(a.content() is VoucherTabHostFragment_)

        // Clearing the image first means any drawable that appears afterwards can only come from
        // the customer sync.
        card.setImageDrawable(null)
        TestSession.users.syncCustomer()
        assertTrue(AppHarness.waitFor({ card.drawable != null }, 10000))
    }

    /** With the setting on and a customer signed in, a shake opens the card, but not while on the card item. */
    @Test
    fun shakeOpensTheCardWhenSwitchedOnUnlessOnTheCard() {
        // Logged in before launch, so the activity starts with a customer.
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        val controller = AppHarness.launch(MainActivity_::class.java)
        val a = controller.get()
        val sensors = a.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The shadow sensor manager starts without an accelerometer; one is added so
        // getDefaultSensor finds it for the events below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // Seven readings 110 ms apart alternate x between 0 and 20 (it % 2 * 20f gives 0, 20, 0,
        // 20, …), a swing large and quick enough to count as a shake.
        fun shake() = repeat(7) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(floatArrayOf(it % 2 * 20f, 0f, 0f)).build())
            Thread.sleep(110)
        }
        // The pause and resume come after the sensor was added, so the activity's resume sees the
        // accelerometer; with the setting still off the shake must start nothing.
        controller.pause().resume()
        shake()
        assertNull(a.started())

        // The activity is cycled again after the setting changes, so the next resume runs with the
        // setting on.
        MerkurPreferences.setUseShakeEffect(true)
        controller.pause().resume()
        shake()
        assertEquals(CustomCardActivity_::class.java.name, a.started())

        Thread.sleep(2100) // the listener reports one shake in 2 s
        // On the card item a shake must not open the card again; starts recorded so far are
        // cleared so started() sees only this shake's result.
        a.pick(R.id.nav_card)
        shadowOf(a).clearNextStartedActivities()
        shake()
        assertNull(a.started())
    }

    /** Feedback and magazine open their URLs in a browser; with none, a toast says so. */
    @Test
    fun feedbackAndMagazineOpenTheBrowserOrSayThereIsNone() {
        val a = launch()
        val links = mapOf(R.id.nav_feedback to "https://feedback.example/merkur", R.id.nav_magazine to "https://magazin.example/merkur")
        links.forEach { (id, url) ->
            a.pick(id)
            val view = shadowOf(a).nextStartedActivity
            // Comparing action and data as one pair checks both in a single assertion with both
            // values in the failure message.
            assertEquals(Intent.ACTION_VIEW to url, view.action to view.dataString)
        }
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which stands for a device with no browser.
        shadowOf(app).checkActivities(true)
        links.keys.forEach {
            // Reset before each pick so the latest toast is the one that pick produced.
            ShadowToast.reset()
            a.pick(it)
            assertEquals("Es wurde kein Browser gefunden.", ShadowToast.getTextOfLatestToast())
        }
    }
}
