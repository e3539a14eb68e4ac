/*
 * Backs a bonus-club discount cell: update loads the current customer and two CMS texts on the IO
 * dispatcher, and the redeemable flags are derived from the customer's maximum available
 * percentage. Each click handler checks its flag, requests a voucher for that percentage and opens
 * its detail screen through fragmentActivity, which the owner must assign before clicks arrive.
 */
package at.calnoren.merkur.gui.bonus_club.cells

import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.calnoren.merkur.gui.databinding.Dependent
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity_
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import at.lordenex.merkurapp.BR

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiscountCellViewModel(private val userRepository: IUserRepository, private val cmsRepository: ICmsRepository): BaseViewModel() {
	var fragmentActivity: FragmentActivity? = null

	@get:Bindable
	var headline: String by notifyDelegate("")
		private set
	@get:Bindable
	var bubblesImage: String by notifyDelegate("")
		private set

	@get:Bindable
	var customer: RECustomer? = null
		private set

	@Dependent(BR.customer)
	val hasRedeemed: Boolean
		get() = customer?.hasUsedDiscount ?: false
	/**
	 * Example: with maxPercentageAvailable 15, the 10 and 15 flags are true and the 20 flag is
	 * false; a null customer or a null maximum makes all three false.
	 */
	@Dependent(BR.customer)
	val percent10Redeemable: Boolean
		get() = customer?.maxPercentageAvailable?.let { it >= 10 } ?: false
	@Dependent(BR.customer)
	val percent15Redeemable: Boolean
		get() = customer?.maxPercentageAvailable?.let { it >= 15 } ?: false
	@Dependent(BR.customer)
	val percent20Redeemable: Boolean
		get() = customer?.maxPercentageAvailable?.let { it >= 20 } ?: false

	fun update() {
		viewModelScope.launch(Dispatchers.IO) {
			customer = userRepository.getCurrentCustomer()
			// Takes the first valid text; when none is valid or it has no image paths,
			// bubblesImage keeps its previous value, which starts as "".
			cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "grafik-rabattsammler")
				.firstOrNull { it.isValid() }
				?.imagePaths?.takeIf { it.isNotEmpty() }
				?.let { bubblesImage = it.first() }
			// Leaves headline unchanged when no valid text exists or its headline is null.
			cmsRepository.getBonusClubText(BonusClubText.Type.RABATTSAMMLER, "anzeige")
				.firstOrNull { it.isValid() }
				?.headline?.let { headline = it }
		}
	}

	fun on10PercentClicked() {
		// Clicks are ignored unless redeemable, and a null voucher from the repository opens
		// nothing.
		if (percent10Redeemable) viewModelScope.launch { userRepository.getBonusClubDiscountVoucher(10)?.let { showVoucherDetail(it.uniqueId) } }
	}

	fun on15PercentClicked() {
		if (percent15Redeemable) viewModelScope.launch { userRepository.getBonusClubDiscountVoucher(15)?.let { showVoucherDetail(it.uniqueId) } }
	}

	fun on20PercentClicked() {
		if (percent20Redeemable) viewModelScope.launch { userRepository.getBonusClubDiscountVoucher(20)?.let { showVoucherDetail(it.uniqueId) } }
	}

	private fun showVoucherDetail(voucherId: String) {
		VoucherDetailActivity_.intent(fragmentActivity)
			.mVoucherId(voucherId)
			.start()
	}
}
