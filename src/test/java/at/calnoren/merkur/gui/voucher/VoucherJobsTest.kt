package at.calnoren.merkur.gui.voucher

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import at.calnoren.merkur.AppHarness
import at.calnoren.merkur.application.TestSession
import at.calnoren.merkur.gui.activities.MainActivity_
import at.calnoren.merkur.gui.common.MessageDialogFragment
import at.calnoren.merkur.gui.menu.MenuController
import at.lordenex.merkurapp.R
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoucherJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { AppHarness.backend(); AppHarness.forgetSingletons() }
    }
    @org.junit.After fun forget() { AppHarness.forgetSingletons()
    }

    fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v == null) return out
        if (v is TextView && v.visibility == View.VISIBLE) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun dump(tag: String, a: Activity) {
        println("$tag TEXTS " + AppHarness.texts(a))
        val d = MessageDialogFragment.findExistingDialog(a as FragmentActivity, "error_dialog")
        println("$tag DIALOG " + d?.let { texts(it.view) })
        println("$tag BRIGHT " + a.window.attributes.screenBrightness + " finishing " + a.isFinishing)
        val next = shadowOf(a).nextStartedActivityForResult
        println("$tag NEXT " + next?.intent + " " + next?.intent?.extras?.let { e -> e.keySet().map { it + "=" + e.get(it) } } + " rc " + next?.requestCode)
    }

    @Test
    fun anna() {
        AppHarness.startProcess()
        TestSession.login(TestSession.JOE_MEMBER, TestSession.JOE_MEMBER_PASSWORD)
        val users = TestSession.users
        println("ANNA VOUCHERS " + users.getVouchersBlocking(false).map { it.uniqueId + ":" + it.title + ":" + it.isNew + ":" + it.imagePath + ":" + it.isValid })
        val main = AppHarness.launch(MainActivity_::class.java).get()
        main.getInterface(MenuController::class.java).showMenuItem(R.id.nav_vouchers)
        AppHarness.waitFor({ false }, 4000)
        dump("LIST", main)
        AppHarness.writePng(main, File("/work/scratch/vlist.png"))
        println("AFTER READ " + users.getVouchersBlocking(false).map { it.uniqueId + ":" + it.isNew })
        val list = main.findViewById<ListView>(R.id.fragment_voucher_listView)
        println("LIST count " + list?.adapter?.count)
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val next = shadowOf(main).nextStartedActivity
        println("TAP " + next + " " + next?.extras?.getString("mVoucherId"))
        val d = Robolectric.buildActivity(VoucherDetailActivity_::class.java, next).setup().get()
        AppHarness.waitFor({ false }, 3000)
        dump("DETAIL", d)
        println("DETAIL info visible " + shadowOf(d).optionsMenu?.findItem(R.id.actionbar_info_button)?.isVisible)
        AppHarness.writePng(d, File("/work/scratch/vdetail.png"))
        d.onInfoButtonClicked(); AppHarness.idle()
        dump("INFO", d)
        d.onPayMobileButtonClicked()
        dump("PAY", d)
        for (p in listOf(10, 15, 20)) {
            val v = runBlocking { users.getBonusClubDiscountVoucher(p) }
            println("BONUS $p " + v?.uniqueId)
        }
        println("FRESH " + runBlocking { users.getBonusClubFreshnessVoucher() }?.uniqueId)
        val fresh = Robolectric.buildActivity(VoucherDetailActivity_::class.java,
            VoucherDetailActivity_.intent(main).mVoucherId("JOE_FRESHNESS_BONUS").get()).setup().get()
        AppHarness.waitFor({ false }, 2000)
        dump("FRESH", fresh)
    }

    @Test
    fun karl() {
        AppHarness.startProcess()
        TestSession.login(TestSession.LEGACY_CUSTOMER, TestSession.LEGACY_CUSTOMER_PASSWORD)
        val a = AppHarness.launch(VoucherActivity_::class.java).get()
        AppHarness.waitFor({ false }, 3000)
        dump("KARL", a)
        val h = AppHarness.launch(VoucherHostActivity_::class.java).get()
        AppHarness.waitFor({ false }, 3000)
        dump("HOST", h)
    }

    @Test
    fun nobody() {
        AppHarness.startProcess()
        val a = AppHarness.launch(VoucherActivity_::class.java).get()
        AppHarness.waitFor({ false }, 2000)
        dump("NOBODY", a)
    }
}
