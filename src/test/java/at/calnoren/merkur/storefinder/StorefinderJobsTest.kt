/*
 * Robolectric tests of the store finder, run against the stub backend and its seeded stores. Each
 * test starts a fresh app process through AppHarness. It then reaches the screen by tapping
 * visible texts and polls the displayed texts until they match. Location comes only from locate(),
 * which grants the permission and sets a last known GPS fix, so it must run before the store
 * finder opens for distances to appear. The ActivityController in main is shared: openStorefinder
 * sets it, and the detail test pauses and later resumes it around a separately built detail
 * activity. Singletons are cleared before the class and after each test, so no data manager state
 * carries over.
 */
package at.calnoren.merkur.storefinder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.business.DataManager_
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.storefinder.StoreDetailActivity_
import at.calnoren.merkur.gui.storefinder.StorefinderActivity_
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_
import at.calnoren.merkur.legacy.interfaces.entities.REStore
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder
import at.lordenex.merkurapp.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
import java.time.Duration

/** The store finder on the stub backend's eight seed stores; the user stands 3 km from the Linz store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 x 1920 px, as AppHarness lays screens out
class StorefinderJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tap target on the map and the point the visible region must contain once the camera has
     * moved to the user.
     */
    private val linzStore = LatLng(48.2768, 14.3051)
    private val user = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 48.30
        longitude = 14.29
        time = System.currentTimeMillis()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            // The backend is set up once for the whole class, while the singletons are also
            // cleared after every test.
            AppHarness.backend()
            AppHarness.forgetSingletons()
        }
    }

    /**
     * Clears the cached singletons, so the next test builds fresh data managers as a restarted
     * process would.
     */
    @After
    fun newProcess() = AppHarness.forgetSingletons()

    /**
     * Covers distance sorting, the delayed search, the feature filter and the empty result, in
     * that order on one screen.
     */
    @Test
    fun listByDistanceSearchAfterASecondFilterAndNoResults() {
        locate()
        val a = openStorefinder()
        // Indexes 2 to 6 cover the nearest store with its distance, the group label, then the
        // second store: Linz at 3 km comes before St. Pölten at 100 km.
        assertTrue(AppHarness.waitFor({ AppHarness.texts(a).subList(2, 7) == listOf("Linz, Wiener Straße 180", "3 km",
            "MERKUR", "St. Pölten, Mariazeller Straße 12", "100 km") }, 5000))

        a.findViewById<EditText>(R.id.fragment_storefinder_edittxt).setText("Wien") // city, street or zip
        // The list must still show 100 km for the whole first half second after typing, so the
        // search is not applied at once; the next line then requires it within 5 s.
        assertFalse(AppHarness.waitFor({ !shows(a, "100 km") }, 500))
        assertTrue(AppHarness.waitFor({ !shows(a, "100 km") }, 5000))
        // Four rows show a distance for "Wien", since Linz matches through its street, Wiener
        // Straße.
        assertEquals(4, AppHarness.texts(a).count { it.endsWith(" km") })

        a.findViewById<View>(R.id.fragment_storefinder_characteristics).performClick()
        AppHarness.idle()
        val filters = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fragment_popup_storefinder_filter_list_view)
        // Position and id 2 in the filter dialog.
        filters.performItemClick(null, 2, 2) // Restaurant
        assertTrue(AppHarness.waitFor({ !shows(a, "Wien, Brünner Straße 57") }, 5000))
        // The Restaurant filter narrows the current search result: Brünner Straße drops out, Linz
        // and Landstraßer Hauptstraße stay.
        assertTrue(shows(a, "Linz, Wiener Straße 180") && shows(a, "Wien, Landstraßer Hauptstraße 101"))

        a.findViewById<EditText>(R.id.fragment_storefinder_edittxt).setText("xyz")
        assertTrue(AppHarness.waitFor({ shows(a, "Keine Märkte gefunden.") }, 5000))
    }

    @Test
    fun storesSyncAtStartAndAfter15DaysKeepingFavorites() {
        // The eight seed stores are already stored before anything is opened.
        assertEquals(8L, TestSession.configs.getStoresCount())
        // The callbacks are empty; the object only serves to read isStoreToUpdate.
        val finder = object : REStorefinder() {
            override fun onDownloadStoresSuccess() {}
            override fun onDownloadStoresFailed(ex: Exception) {}
        }
        syncedDaysAgo(14)
        // A sync 14 days ago is not yet due, and after resetting the stored time a sync is due
        // again.
        assertFalse(finder.isStoreToUpdate)
        TestSession.configs.resetStoresLastSynced()
        assertTrue(finder.isStoreToUpdate)

        syncedDaysAgo(15)
        // Linz (zip 4020) is marked favorite before the 15-day sync runs, so the sync must keep
        // the flag.
        REDataManager_.getInstance_(app).updateStore(store("4020").apply { isFavorite = true })
        val a = openStorefinder()
        // isStoreToUpdate turning false shows that opening the store finder ran and stored the
        // sync.
        assertTrue(AppHarness.waitFor({ !finder.isStoreToUpdate }, 10000))
        assertTrue(store("4020").isFavorite)
        val favoritesFirst = listOf("Meine Märkte", "MERKUR", "Linz, Wiener Straße 180", "Alle Märkte")
        assertTrue(AppHarness.waitFor({ AppHarness.texts(a).subList(1, 5) == favoritesFirst }, 5000))
    }

    @Test
    fun distanceSearchAndFilterRules() {
        val stores = REDataManager_.getInstance_(app)
        assertEquals("Graz", stores.getStoresBySearchText("", null)[0].city)
        val near = stores.getStoresBySearchText("", user)
        // Without a location Graz heads the list. With the user near Linz, the eight stores run
        // from Linz to Innsbruck as the last (index 7).
        assertEquals(listOf("Linz", "St. Pölten", "Innsbruck"), listOf(near[0].city, near[1].city, near[7].city))
        // Distances are in km; below one km they are shown in metres, so 0.85 becomes 850 m.
        assertEquals("850 m", REStorefinder.formatDistance(0.85))
        // Searching the Linz zip gives the store whose uniqueId is 4301, so zip and id differ.
        assertEquals("4301", stores.getStoresBySearchText("4020", null)[0].uniqueId)
        assertEquals("Salzburg", stores.getStoresBySearchText("alpen", null)[0].city)

        val data = DataManager_.getInstance_(app)
        val fishAndCharging = listOf("Fisch", "E-Tankstelle") // every selected feature is needed
        // Both features must be present: 5 of the 8 stores have them, and 3 among the Wien search
        // result.
        assertEquals(5, data.filterStoreList(null, fishAndCharging, null).size)
        assertEquals(3, data.filterStoreList(stores.getStoresBySearchText("wien", null), fishAndCharging, null).size)
        // An empty feature list gives null, not the unfiltered list.
        assertNull(data.filterStoreList(near, emptyList(), user))
    }

    @Test
    fun mapShowsAustriaThenUserAndNearestStoreAndMarkerOpensDetail() {
        val a = openStorefinder()
        click(a, "Karte")
        val map = map(a)
        settle()
        // Before any location is known, the camera starts at this fixed point in Austria.
        assertEquals(LatLng(47.0667, 13.1167), map.cameraPosition.target)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(47.7, 15.4), 6.8f)) // the user pans east
        settle()
        // At zoom 6.8 Linz is drawn inside a cluster, so a tap only recentres the camera on it
        // (checked by longitude).
        tap(a, map, linzStore) // Linz heads the cluster of the six eastern stores: no detail, the map centres
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals(linzStore.longitude, map.cameraPosition.target.longitude, 1e-5)

        locate()
        click(a, "Mein Standort")
        settle()
        // Pressing the button a second time must still end with the camera on the user.
        click(a, "Mein Standort") // again: the same stores load once more
        settle()
        assertEquals(48.30, map.cameraPosition.target.latitude, 0.01)
        assertTrue(map.projection.visibleRegion.latLngBounds.contains(linzStore))
        // Zoomed in on the user, Linz is a single marker and its tap starts the detail with the
        // store and the user's location as extras.
        tap(a, map, linzStore)
        val detail = shadowOf(a).nextStartedActivity
        assertEquals("4301", detail.getParcelableExtra<REStore>("mStore")!!.uniqueId)
        assertEquals(48.30, detail.getParcelableExtra<Location>("mLocation")!!.latitude, 1e-9)
    }

    /** The detail from the list; back in the list the new favorite heads the favorites group. */
    @Test
    fun detailShowsStoreTogglesFavoriteCallsAndRoutes() {
        locate()
        val list = openStorefinder()
        assertTrue(AppHarness.waitFor({ shows(list, "156 km") }, 5000))
        // Landstraßer Hauptstraße lies 156 km from the user; it is opened from the list.
        click(list, "Wien, Landstraßer Hauptstraße 101")
        // The main activity is stopped while the detail runs, and restarted after it finishes.
        main.pause().stop()
        // The detail is built from the intent the list started, so it receives the same extras as
        // a real launch.
        val a = Robolectric.buildActivity(StoreDetailActivity_::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val texts = AppHarness.texts(a)
        assertEquals(listOf("MERKUR Markt Wien", "Landstraßer Hauptstraße 101, 1030"), texts.subList(0, 2))
        assertTrue(texts.containsAll(listOf("Mo - Fr", "07:15 - 20:00", "08:00 - 16:00", "E-Auto-Verleih")))
        // One child view per store feature; the Wien store has seven.
        assertEquals(7, a.findViewById<ViewGroup>(R.id.activity_store_detail_features).childCount)

        a.onOptionsItemSelected(shadowOf(a).optionsMenu.findItem(R.id.actionbar_favorite_button))
        assertEquals("Als Favorit gespeichert", ShadowToast.getTextOfLatestToast())
        assertTrue(store("1030").isFavorite)

        a.findViewById<View>(R.id.activity_store_detail_button_phone).performClick()
        AppHarness.idle()
        // No app handles ACTION_DIAL yet, so the phone button shows the error dialog instead of
        // starting an activity.
        assertNotNull(a.supportFragmentManager.findFragmentByTag("error_dialog")) // no dialer
        val dialer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.dialer" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL), dialer)
        a.findViewById<View>(R.id.activity_store_detail_button_phone).performClick()
        assertEquals("tel:017134410", shadowOf(a).nextStartedActivity.dataString)
        a.findViewById<View>(R.id.activity_store_detail_button_route).performClick()
        // saddr is the user's fix (48.3, 14.29), daddr the store's coordinates.
        assertEquals("https://maps.google.com/maps?saddr=48.3,14.29&daddr=48.2006,16.3925",
            shadowOf(a).nextStartedActivity.dataString)
        a.finish()
        main.restart().resume()
        // Back in the list, the store favorited in the detail appears under "Meine Märkte".
        assertTrue(AppHarness.waitFor({ AppHarness.texts(list).subList(1, 4) == listOf("Meine Märkte", "MERKUR",
            "Wien, Landstraßer Hauptstraße 101") }, 5000))
    }

    @Test
    fun menuHeaderWithoutNearestStoreOpensStorefinderActivity() {
        // Only the permission is granted; no last known location is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // but no location is known
        AppHarness.startProcess()
        val main = AppHarness.launch(MainActivity_::class.java).get()
        click(main, "Menü")
        // view_error is the menu header shown when no nearest store is known; its text is tapped
        // to open the store finder.
        val header = main.findViewById<TextView>(R.id.view_error)
        assertTrue(AppHarness.waitFor({ header.visibility == View.VISIBLE }, 5000))
        click(main, header.text.toString())
        val next = shadowOf(main).nextStartedActivity
        assertEquals(StorefinderActivity_::class.java.name, next.component!!.className)
        val finder = Robolectric.buildActivity(StorefinderActivity_::class.java, next).setup().get()
        assertTrue(AppHarness.waitFor({ shows(finder, "Graz, Conrad-von-Hötzendorf-Straße 94") }, 10000))
        // Without a location, no row shows a distance.
        assertTrue(AppHarness.texts(finder).none { it.endsWith(" km") }) // no location
    }

    private fun locate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, user)
    }

    /**
     * Backdates the stores' last sync as an OffsetDateTime string; commit writes synchronously, so
     * the next isStoreToUpdate read sees it.
     */
    private fun syncedDaysAgo(days: Long) = app.getSharedPreferences("defaultPreferences", 0).edit()
        .putString("STORES_LAST_SYNCED", OffsetDateTime.now().minusDays(days).toString()).commit()

    /**
     * First search hit for the text; it throws when nothing matches.
     */
    private fun store(zip: String): REStore = REDataManager_.getInstance_(app).getStoresBySearchText(zip, null)[0]

    /**
     * Set by openStorefinder, and used again by the detail test to stop and restart the list.
     */
    private lateinit var main: ActivityController<MainActivity_>

    /**
     * Opens the store finder as a user would, through the menu entry "Marktsuche", and waits up to
     * 10 s for the first store group.
     */
    private fun openStorefinder(): Activity {
        AppHarness.startProcess()
        main = AppHarness.launch(MainActivity_::class.java)
        val a = main.get()
        click(a, "Menü")
        click(a, "Marktsuche")
        assertTrue(AppHarness.waitFor({ shows(a, "MERKUR") }, 10000))
        return a
    }

    private fun shows(a: Activity, text: String) = AppHarness.texts(a).contains(text)

    private fun click(a: Activity, text: String) = AppHarness.tap(a.window.decorView, text)

    /** Lets the clustering threads, the marker animations and the camera finish. */
    private fun settle() = repeat(30) {
        // Each round advances the paused main looper by 100 ms, then waits 50 ms of real time,
        // since a condition that is always false only times out. Thirty rounds give 3 s of looper
        // time and about 1.5 s for background work.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        AppHarness.waitFor({ false }, 50)
    }

    /**
     * Only valid for an activity from openStorefinder: the map sits in the tab fragment tabMap
     * inside the content fragment.
     */
    private fun mapFragment(a: Activity) = (a as MainActivity_).supportFragmentManager.findFragmentByTag("content")!!
        .childFragmentManager.findFragmentByTag("tabMap")!!
        .childFragmentManager.findFragmentById(R.id.fragment_storefinder_map_fragment) as SupportMapFragment

    private fun map(a: Activity): GoogleMap {
        var map: GoogleMap? = null
        // The callback fills map asynchronously; the wait below polls for it.
        mapFragment(a).getMapAsync { map = it }
        AppHarness.waitFor({ map != null }, 5000)
        return map!!
    }

    private fun tap(a: Activity, map: GoogleMap, at: LatLng) {
        // The map point is turned into screen pixels, and down and up are sent 5 px above it to
        // the map fragment's view.
        val p = map.projection.toScreenLocation(at)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapFragment(a).view!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x.toFloat(), p.y - 5f, 0))
        }
        AppHarness.idle()
    }
}
