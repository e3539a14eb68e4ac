/*
 * Supplies the item binding that a list adapter uses to choose a cell layout from the runtime
 * class of each item. The item itself is bound to the layout's viewModel variable.
 */
package at.calnoren.merkur.gui.databinding

import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

/**
 * Item templates for list adapters.
 */
object ListItemTemplates {
    /**
     * JvmStatic exposes a static getter so that layout expressions can reference this binding.
     * Each map call pairs one cell view-model class with its layout, and all of them use
     * BR.viewModel.
     */
    @JvmStatic
    val bonusClubSelector = OnItemBindClass<Any>()
        .map(JoeOverviewCellViewModel::class.java, BR.viewModel, R.layout.cell_joe_overview)
        .map(DiscountCellViewModel::class.java, BR.viewModel, R.layout.cell_discount)
        .map(CollectionPromotionViewModel::class.java, BR.viewModel, R.layout.cell_collection_promotion)
        .map(JoeFreshnessBonusViewModel::class.java, BR.viewModel, R.layout.cell_joe_freshness_bonus)
        .map(BenefitsCellViewModel::class.java, BR.viewModel, R.layout.cell_benefits)
        .map(RoundUpCellViewModel::class.java, BR.viewModel, R.layout.cell_roundup)
}
