/*
 * Backs a bonus-club cell that shows the current pool coin balance, a CMS logo, a bubble graphic
 * and a discount text, and offers help and redeem actions. update() loads the pool values on an IO
 * coroutine and calls notifyChange so that redeemable is recomputed. It then reads three
 * STARTSEITE CMS entries by key, takes the first valid one for each, and copies its first image
 * path or its text into the bound properties. fragmentActivity has to be assigned before
 * onHelpClicked or onRedeemClicked, because both use it to show a dialog or start the voucher
 * screen.
 */
package at.calnoren.merkur.gui.bonus_club.cells

import android.app.Application
import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.extensions.escapePercent
import at.calnoren.merkur.gui.common.AppDialogs
import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.calnoren.merkur.gui.databinding.Dependent
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity_
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JoeFreshnessBonusViewModel(
    private val application: Application,
    private val userRepository: IUserRepository,
    private val cmsRepository: ICmsRepository
) : BaseViewModel() {

    var fragmentActivity: FragmentActivity? = null

    /**
     * The setter is private and does no notifying, so changes reach the binding only through
     * notifyChange in update().
     */
    var joePoolValues: JoePoolValues? = null
        @Bindable get
        private set

    /**
     * These properties start as empty strings and keep their previous value whenever the CMS has
     * no usable entry for their key.
     */
    var bubblesImage by notifyDelegate("")
        @Bindable get

    var logoImage by notifyDelegate("")
        @Bindable get

    var textRabatt by notifyDelegate("")
        @Bindable get

    /**
     * Null pool values count as 0, so this is false until update() has loaded them; for example 29
     * coins gives false and 30 gives true.
     */
    @Dependent(BR.joePoolValues)
    val redeemable: Boolean
        get() = (joePoolValues?.joeCoinsCurrent ?: 0) >= 30 // redeemable at 30 or more OES

    fun update() {
        viewModelScope.launch(Dispatchers.IO) {
            joePoolValues = userRepository.joePoolValuesFromDb
            // This is called before the CMS lookups so the balance and redeem state appear without
            // waiting for them.
            notifyChange()
            // The takeIf guard ensures imagePaths is non-null and non-empty before the !! and
            // first() below run.
            cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "logo-sofortrabatt")
                .firstOrNull { it.isValid() }
                ?.takeIf { !it.imagePaths.isNullOrEmpty() }
                ?.let {
                    logoImage = it.imagePaths!!.first()
                }
            cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "grafik-sofortrabatt")
                .firstOrNull { it.isValid() }
                ?.takeIf { !it.imagePaths.isNullOrEmpty() }
                ?.let {
                    bubblesImage = it.imagePaths!!.first()
                }
            // isNullOrBlank also skips text that contains only whitespace.
            cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "text-sofortrabatt")
                .firstOrNull { it.isValid() }
                ?.takeIf { !it.text.isNullOrBlank() }
                ?.let {
                    textRabatt = it.text!!
                }
        }
    }

    /**
     * The lookup runs on the calling thread, and the headline and the body fall back to their
     * string resources independently; only those fallback resources pass through escapePercent.
     */
    fun onHelpClicked() {
        val text =
            cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "fragezeichen-text-sofortrabatt")
                .firstOrNull { it.isValid() }
        AppDialogs.showTextDialog(
            fragmentActivity,
            text?.headline ?: application.getString(R.string.bonus_club_freshness_bonus_title).escapePercent(),
            text?.text ?: application.getString(R.string.bonus_club_freshness_bonus_help_text).escapePercent()
        )
    }

    /**
     * This uses the default dispatcher of viewModelScope; when the repository returns no voucher,
     * nothing happens.
     */
    fun onRedeemClicked() {
        viewModelScope.launch {
            userRepository.getBonusClubFreshnessVoucher()?.let {
                VoucherDetailActivity_.intent(fragmentActivity)
                    .mVoucherId(it.uniqueId)
                    .start()
            }
        }
    }
}
