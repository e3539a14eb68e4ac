/*
 * Backs the bonus-club overview cell, which shows the customer's display name and a formatted
 * total coin count and offers a help dialog. update() reads the customer and the pool values on an
 * IO coroutine and then calls notifyChange. name and totalOes are @Dependent values that are
 * recomputed from those two properties. fragmentActivity must be set before onTotalOesHelpClicked
 * is called.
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
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("UNUSED")
class JoeOverviewCellViewModel(
    private val application: Application,
    private val userRepository: IUserRepository,
    private val cmsRepository: ICmsRepository
) : BaseViewModel() {

    var fragmentActivity: FragmentActivity? = null

    /**
     * Both setters are private and do no notifying, so the binding refreshes only after
     * notifyChange in update().
     */
    var customer: RECustomer? = null
        @Bindable get
        private set

    var joePoolValues: JoePoolValues? = null
        @Bindable get
        private set

    /**
     * A null title becomes empty and trim drops the leading space it leaves; with no customer the
     * result is an empty string.
     */
    @Dependent(BR.customer)
    val name: String
        get() = customer?.let {
            "${it.title ?: ""} ${it.firstName} ${it.lastName}".trim()
        }.orEmpty()

    /**
     * This is empty when the pool values or joeCoinsCurrent are null; otherwise the count fills
     * the format argument of the string resource.
     */
    @Dependent(BR.joePoolValues)
    val totalOes: String
        get() = joePoolValues?.joeCoinsCurrent?.let {
            application.getString(R.string.bonus_club_joe_number_of_oes, it)
        }.orEmpty()

    fun update() {
        // The cell's binding observes only whole-model changes, so both values are reported at once.
        viewModelScope.launch(Dispatchers.IO) {
            customer = userRepository.getCurrentCustomer()
            joePoolValues = userRepository.joePoolValuesFromDb
            notifyChange()
        }
    }

    fun onTotalOesHelpClicked() {
        val text = cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "text-oes-gesamt")
            .firstOrNull { it.isValid() }
        // without a CMS entry both headline and message stay empty
        AppDialogs.showTextDialog(
            fragmentActivity,
            text?.let {
                // A blank CMS headline falls back to the resource title, which is used without
                // escaping.
                it.headline?.takeIf(String::isNotBlank)
                    ?: application.getString(R.string.bonus_club_joe_info_total_oes_title)
            }.orEmpty(),
            text?.let {
                // A blank CMS text falls back to the resource text, and whichever of the two is
                // used is passed through escapePercent.
                it.text?.takeIf(String::isNotBlank) ?: application.getString(R.string.bonus_club_joe_info_total_oes_text)
            }.orEmpty().escapePercent()
        )
    }
}
