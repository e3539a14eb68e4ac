/*
 * Opens voucher and offer screens from a bonus-club cell, using the activity the caller stores in
 * fragmentActivity. The special-price and culture actions add a URI whose authority is a deep-link
 * string resource, while the coupon action starts the voucher screen plainly.
 */
package at.calnoren.merkur.gui.bonus_club.cells

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.calnoren.merkur.gui.offers.OffersActivity_
import at.calnoren.merkur.gui.voucher.VoucherHostActivity_
import at.lordenex.merkurapp.R

class BenefitsCellViewModel : BaseViewModel() {
    /**
     * Set by the hosting screen before any show method runs, because every launch uses it as the
     * context.
     */
    var fragmentActivity: FragmentActivity? = null

    fun showCoupons() {
        VoucherHostActivity_.intent(fragmentActivity).start()
    }

    fun showSpecialPrices() {
        val intent = OffersActivity_.intent(fragmentActivity).get()
        // Only the authority is set, so the URI has no scheme or path. If fragmentActivity is
        // null, the safe call skips the start.
        intent.setData(Uri.Builder()
                .authority(fragmentActivity?.getString(R.string.deep_link_specialPrice)).build())
        fragmentActivity?.startActivity(intent)
    }

    fun showCultureOffers() {
        val intent = VoucherHostActivity_.intent(fragmentActivity).get()
        // Same voucher screen as showCoupons, told apart only by the culture deep-link authority.
        intent.setData(Uri.Builder()
                .authority(fragmentActivity?.getString(R.string.deep_link_cultureVouchers))
                .build())
        fragmentActivity?.startActivity(intent)
    }
}
