/*
 * Tests the news messages that DataManager generates from stored vouchers, the customer's birthday
 * and the date, read back from the app's database. Each vouchers() call replaces the stored
 * vouchers and regenerates the messages, so a sequence of calls acts like successive syncs. All
 * dates are relative to now, so the results depend on the current day.
 */
package at.calnoren.merkur.business

import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.entities.GeneratedMessage.MessageType.*
import at.calnoren.merkur.entities.Voucher
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The news stream's generated messages, through DataManager and the app's database, dates relative to today. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { AppHarness.backend() }
    }

    /**
     * A new DataManager per test, since JUnit builds a new instance for each test; it is
     * initialised before use.
     */
    private val manager = DataManager().apply { init() }
    private val db get() = manager.databaseManager

    /**
     * Day offset from now; for example, -60 is 60 days ago. Null stays null for an open-ended
     * voucher.
     */
    private fun days(n: Int?) = n?.let { Date(System.currentTimeMillis() + it * 86400000L) }
    /**
     * Storing comes before regenerating because messages are built from the stored vouchers.
     */
    private fun vouchers(vararg v: Voucher) { db.setVouchers(v.toList()); manager.createAndUpdateMessages() }
    private fun voucher(id: String, from: Int?, until: Int?, bonus: Int = 0, joe: Boolean = false) =
        Voucher().apply { uniqueId = id; validFrom = days(from); validUntil = days(until); this.bonus = bonus; isJoe = joe }
    /**
     * singleOrNull gives null both for no message and for more than one.
     */
    private fun message(id: String) = db.getGeneratedMessages(id).singleOrNull()
    private fun data(id: String) = JSONObject(message(id)!!.additionalData)

    /** One message per valid voucher, typed by jö flag and bonus, "expiring" by days left and voucher length. */
    @Test
    fun voucherMessagesFollowTheVouchers() {
        // Trace: coupon spans 63 days with 3 left, so expiring. joe spans 15 days with 5 left, so
        // not expiring. v10 has 2 left, so expiring. v15 is open-ended, giving -1 days and not
        // expiring. expired ended yesterday, so it gets no message.
        vouchers(voucher("coupon", -60, 3), voucher("joe", -10, 5, joe = true), voucher("v10", -10, 2, 10),
            voucher("v15", null, null, 20), voucher("expired", -60, -1))
        val ids = listOf("coupon", "joe", "v10", "v15")
        assertEquals(listOf(COUPON, JOE_COUPON, VOUCHER_10, VOUCHER_15), ids.map { message(it)!!.type })
        assertEquals(listOf(true, false, true, false), ids.map { data(it).getBoolean("is_expiring") })
        assertEquals(listOf(3, 5, 2, -1), ids.map { data(it).getInt("days_remaining") })
        assertNull(message("expired"))
    }

    /** A hidden message stays hidden, returns once its voucher starts expiring, and goes with its voucher. */
    @Test
    fun hiddenMessageReturnsOnlyWhenExpiring() {
        vouchers(voucher("long", -60, 10))
        manager.hideGeneratedMessage(message("long"))
        // Ten days left on a 70-day voucher is not expiring, so regenerating keeps it hidden; with
        // 5 left it becomes visible again.
        vouchers(voucher("long", -60, 10))
        assertFalse(message("long")!!.isVisible)
        vouchers(voucher("long", -60, 5))
        assertTrue(message("long")!!.isVisible && data("long").getBoolean("is_expiring"))
        vouchers()
        assertNull(message("long"))
    }

    /** Birthday message within a week after the birthday, once; New Year 1-7 Jan, Christmas 24-30 Dec. */
    @Test
    fun welcomingMessagesFollowTheDate() {
        fun birthday(daysAgo: Int): List<JSONObject> {
            // Clears earlier birthday messages so each call starts fresh. The date is that
            // day-and-month in 1980, and calling vouchers() twice checks that a regeneration adds
            // no second message.
            db.deleteGeneratedMessages(BIRTHDAY)
            val date = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo); set(Calendar.YEAR, 1980) }.time
            db.createOrUpdateCustomer(RECustomer(uniqueId = 1, birthDate = date))
            vouchers()
            vouchers()
            return db.getGeneratedMessages(BIRTHDAY).map { JSONObject(it.additionalData) }
        }
        assertTrue(birthday(0).single().getBoolean("is_created_on_birthday"))
        assertFalse(birthday(2).single().getBoolean("is_created_on_birthday"))
        assertTrue(birthday(8).isEmpty())
        val today = Calendar.getInstance()
        val (month, day) = today.get(Calendar.MONTH) to today.get(Calendar.DAY_OF_MONTH)
        // Both checks hold on any day: outside these dates, no message is expected.
        assertEquals(month == Calendar.JANUARY && day <= 7, db.getGeneratedMessages(NEW_YEAR).size == 1)
        assertEquals(month == Calendar.DECEMBER && day in 24..30, db.getGeneratedMessages(CHRISTMAS).size == 1)
    }
}
