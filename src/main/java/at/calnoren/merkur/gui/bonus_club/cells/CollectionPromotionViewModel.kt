/*
 * Supplies data-binding values for a collection-promotion cell. update() loads the stored pool
 * values and the first stored promotion on the IO dispatcher, then calls notifyChange so every
 * binding re-reads. The derived properties read only those two fields, and @Dependent ties each to
 * BR.promotion or BR.joePoolValues. Before update completes, they yield null, "0" or empty text.
 * The help action needs fragmentActivity set first.
 */
package at.calnoren.merkur.gui.bonus_club.cells

import android.app.Application
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan

import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import at.calnoren.merkur.business.model.JoePoolValues
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.entities.PromotionItem
import at.calnoren.merkur.gui.common.AppDialogs
import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.calnoren.merkur.gui.databinding.Dependent
import at.lordenex.merkurapp.BR

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionPromotionViewModel(
        private val application: Application,
        private val userRepository: IUserRepository,
        private val cmsRepository: ICmsRepository,
) : BaseViewModel() {

    /**
     * Only update() writes this and promotion, because the setters are private.
     */
    @get:Bindable
    var joePoolValues: JoePoolValues? = null
        private set

    @get:Bindable
    var promotion: PromotionItem? = null
        private set

    @Dependent(BR.promotion)
    @get:Bindable
    val headline: String?
        get() = promotion?.title

    @Dependent(BR.promotion)
    @get:Bindable
    val text: String?
        get() = promotion?.description

    @Dependent(BR.promotion)
    @get:Bindable
    val image: String?
        get() = promotion?.imageUri

    /**
     * Missing pool values show as "0" rather than empty.
     */
    @Dependent(BR.joePoolValues)
    @get:Bindable
    val points: String
        get() = (joePoolValues?.collectionPromoPointsCount ?: 0).toString()

    @Dependent(BR.promotion)
    @get:Bindable
    val pointsUnit: String?
        get() = promotion?.countUnit

    // Bolds the first number in the required-count text
    @Dependent(BR.promotion)
    @get:Bindable
    val pointsForItem: SpannableString
        get() = SpannableString((promotion?.countRequired ?:"")).apply {
            // Only the first run of digits is bolded. For example, with "Collect 10 stamps" the
            // match range is 8..9, and the span ends at 10 because setSpan's end is exclusive.
            val matchResult = """\d+""".toRegex().find(this)
            if (matchResult != null)
                setSpan(StyleSpan(Typeface.BOLD), matchResult.range.first, matchResult.range.last+1, 0)
        }

    @Dependent(BR.joePoolValues, BR.promotion)
    @get:Bindable
    val claimForItems: SpannableString
        get() {
            val points = (joePoolValues?.collectionPromoRedeemCount ?: 0).toString()
            // Only " X " with surrounding spaces is replaced. For example, "You have X claims"
            // with a redeem count of 3 becomes "You have 3 claims".
            val countCurrentClaim = (promotion?.countCurrentClaim ?: "").replace(" X ", " $points ")
            return SpannableString(countCurrentClaim).apply {
                // indexOf bolds the first occurrence of the number. In the example it finds index
                // 9, so the span covers 9 to 10.
                val index = indexOf(points)
                if (index >= 0) setSpan(StyleSpan(Typeface.BOLD), index, index + points.length, 0)
            }
        }

    fun update() {
        // Both repository reads run off the main thread, and notifyChange fires once after both
        // fields are set.
        viewModelScope.launch(Dispatchers.IO) {
            joePoolValues = userRepository.joePoolValuesFromDb
            // Only the first stored promotion is shown, and an empty list leaves promotion null.
            promotion = userRepository.promotionsFromDB.firstOrNull()
            notifyChange()
        }
    }

    var fragmentActivity: FragmentActivity? = null

    fun onHelpClicked() {
        // The headline serves as the dialog title, and empty text is passed when the promotion has
        // no popup text.
        AppDialogs.showTextDialog(fragmentActivity, headline, promotion?.popupText ?: "")
    }
}
