/*
 * Drives the round-up donation cell: it loads the company-wide donation total and the customer's
 * own donation sum, formats both as currency strings and exposes a switch for the customer's
 * donation state. update() runs on an IO coroutine with two separate try blocks, so the amounts
 * and the active flag succeed or fail independently. Tapping the switch flips the bound flag at
 * once. Enabling is only saved after the confirmation dialog, disabling is saved immediately, and
 * a failed save sets the flag back. The host sets fragmentActivity and uiHelper, and every
 * uiHelper call is skipped while it is null.
 */
package at.calnoren.merkur.gui.bonus_club.cells

import android.app.Application
import android.content.DialogInterface
import android.text.Html
import android.text.TextUtils
import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.repositories.IReweAppRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel
import at.calnoren.merkur.gui.common.AppDialogs
import at.calnoren.merkur.gui.common.AppUiHelper
import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.calnoren.merkur.gui.databinding.Dependent
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.DecimalFormat

class RoundUpCellViewModel(
        private val application: Application,
        private val userRepository: IUserRepository,
        private val appRepository: IReweAppRepository,
        val bonusClubViewModel: BonusClubViewModel
) : BaseViewModel() {

    /**
     * Passed to AppDialogs as the dialog host.
     */
    var fragmentActivity: FragmentActivity? = null
    var uiHelper: AppUiHelper? = null

    /**
     * Both preference strings are read once, when the view model is constructed.
     */
    private val infoTitle = MerkurPreferences.getDialogRoundUpHeadline()
    private val infoText = MerkurPreferences.getDialogRoundUpText()
    /**
     * True only when both the headline and the text are non-empty.
     */
    val infoButtonVisible = !TextUtils.isEmpty(infoTitle) && !TextUtils.isEmpty(infoText)

    @get:Bindable
    var userAmount: String by notifyDelegate("")

    @get:Bindable
    var totalAmount: String by notifyDelegate("-")

    @get:Bindable
    var donationsActive: Boolean by notifyDelegate(true)

    /**
     * Chooses the enabled or disabled string from the current value of donationsActive.
     */
    @Dependent(BR.donationsActive)
    @get:Bindable
    val activeStatusText
        get() = application.getString(if (donationsActive) R.string.friends_of_merkur_rounder_enabled else R.string.friends_of_merkur_rounder_disabled)

    fun update() {

        viewModelScope.launch(Dispatchers.IO) {

            try {
                val donationsOverview = appRepository.getRoundUpForCompany()
                totalAmount = formatToCurrency(donationsOverview.sum)

                // the stored sum of the customer is in cents
                val donationsSumOfCustomer = userRepository.userDonationsSumFromDB / 100.0
                userAmount = formatToCurrency(donationsSumOfCustomer)
            }
            catch (ex: Exception) {
                Timber.e(ex,"Error while loading donations of customer.")
                // If either fetch fails, the remaining assignments in this block are skipped, and
                // totalAmount may already have been updated.
                uiHelper?.handleWebserviceError(ex, null)
            }

            // determine donations flag
            try {
                // Runs even if loading the amounts failed.
                donationsActive = userRepository.donationsState
            }
            catch (ex: Exception) {
                Timber.e(ex,"Could not evaluate customer-donations active-state.")
                // The coroutine runs on Dispatchers.IO, so the dialog is shown from a separate
                // launch on the main dispatcher.
                viewModelScope.launch(Dispatchers.Main) {
                    AppDialogs.showTextDialog(fragmentActivity,
                            application.getString(R.string.error),
                            application.getString(R.string.bsl_alert_webservice_error_msg),
                            application.getString(R.string.dialog_ok), null
                    )
                }
            }
        }
    }

    fun onInfoButtonClicked() {
        // The HTML markup is turned into plain text for the dialog.
        AppDialogs.showTextDialog(fragmentActivity, infoTitle, Html.fromHtml(infoText).toString(),
                application.getString(R.string.dialog_ok), null
        )
    }

    fun onStatusSwitchClicked() {

        // The flag is flipped before any save, so the switch changes at once.
        donationsActive = !donationsActive

        if (donationsActive) {
            AppDialogs.showTextDialog(
                    fragmentActivity,
                    application.getString(R.string.friends_of_merkur_rounder_popup_title),
                    application.getString(R.string.friends_of_merkur_rounder_popup_msg),
                    application.getString(R.string.friends_of_merkur_rounder_popup_ok),
                    DialogInterface.OnClickListener { di, i -> updateRoundup(true) },
                    application.getString(R.string.friends_of_merkur_rounder_popup_cancel),
                    DialogInterface.OnClickListener { di, i -> donationsActive = false }
            )
        } else {
            updateRoundup(false)
        }
    }

    private fun updateRoundup(active: Boolean) {

        viewModelScope.launch(Dispatchers.IO) {

            try {
                uiHelper?.startLoadingProgressDialog(R.id.popup_container)
                userRepository.setDonationsState(active)
            }
            catch (ex: Exception) {
                // A failed write is logged, reported, and donationsActive returns to the previous value.
                Timber.e(ex,"Could not change donations state to $active")
                // Because the flag was flipped before this call, negating the requested value
                // gives the previous state.
                donationsActive = !active
                uiHelper?.handleWebserviceError(ex, null)
            } finally {
                // Runs after both success and failure.
                uiHelper?.stopLoadingProgressDialog()
            }
        }
    }

    private fun formatToCurrency(value: Double): String {
        // The literal prefix comes before a grouped number with two decimals, so 1234.5 formats as
        // 1,234.50 using the default locale's separators.
        val myFormatter = DecimalFormat("\u20ac ##,##0.00")
        return myFormatter.format(value)
    }
}
