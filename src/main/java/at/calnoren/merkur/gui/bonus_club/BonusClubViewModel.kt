/*
 * Holds the ordered list of cell view models for the bonus club screen and reloads their data.
 * Loading, error and Joe login or link events go out through both bindable properties and Rx
 * relays. reloadIfRequired decides whether a reload is needed. reload then runs the repository
 * sync on the IO dispatcher under a mutex and switches to the main thread for updateUi. updateUi
 * hands the activity to each cell, refreshes it and adds or removes the promotion cell.
 */
package at.calnoren.merkur.gui.bonus_club

import android.app.Application
import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IReweAppRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel
import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel
import at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel
import at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel
import at.calnoren.merkur.gui.common.AppUiHelper
import at.calnoren.merkur.gui.common.RefreshTimer
import at.calnoren.merkur.gui.databinding.BaseViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BonusClubViewModel @Inject constructor(
    private val application: Application,
    private val userRepository: IUserRepository,
    private val cmsRepository: ICmsRepository,
    appRepository: IReweAppRepository
): BaseViewModel() {

    /**
     * Cells in display order: overview, discount, freshness bonus, benefits and round-up, with the
     * collection promotion cell inserted at index 2 while one exists.
     */
    val items = ObservableArrayList<Any>()

    /**
     * Makes reloads run one at a time, so a second reload waits until the first has released the
     * lock.
     */
    private val syncLock = Mutex()
    private val refreshTimer = RefreshTimer()

    @get:Bindable
    var loading by notifyDelegate(false)
        private set
    /**
     * Sends the same value as loading to Rx subscribers, and is set at the start and end of every
     * reload.
     */
    private val _isLoading = PublishRelay.create<Boolean>()
    val isLoading: Observable<Boolean> = _isLoading

    @get:Bindable
    var cellsVisible by notifyDelegate(false)
        private set

    private val _error = PublishRelay.create<Exception>()
    val error: Observable<Exception> = _error

    private val _joeLoginRequired = PublishRelay.create<Unit>()
    val joeLoginRequired: Observable<Unit> = _joeLoginRequired

    private val _joeLinkRequired = PublishRelay.create<Unit>()
    val joeLinkRequired: Observable<Unit> = _joeLinkRequired

    // UI representations
    private val overviewCell = JoeOverviewCellViewModel(application, userRepository, cmsRepository)
    private val discountCell = DiscountCellViewModel(userRepository, cmsRepository)
    private val freshnessBonus = JoeFreshnessBonusViewModel(application, userRepository, cmsRepository)
    private val benefitsCell = BenefitsCellViewModel()
    private val roundUpCell = RoundUpCellViewModel(application, userRepository, appRepository, this)
    /**
     * Non-null exactly while the promotion cell is in items, which lets
     * addOrRemoveCollectionPromotionCell add or remove it only once.
     */
    private var collectionPromotion: CollectionPromotionViewModel? = null

    init {
        // layout
        items.addAll(listOf(
            overviewCell,
            discountCell,
            freshnessBonus,
            benefitsCell,
            roundUpCell
        ))
        // Runs after the five fixed cells are added, so index 2 already exists when a promotion is
        // inserted.
        addOrRemoveCollectionPromotionCell()
    }

    private fun addOrRemoveCollectionPromotionCell() {
        val hasPromotionInDB = userRepository.hasPromotionInDB
        if (hasPromotionInDB && collectionPromotion == null) {
            collectionPromotion = CollectionPromotionViewModel(application, userRepository, cmsRepository)
            // Puts the promotion between discount and freshness bonus, for example [overview,
            // discount, freshness, benefits, roundUp] becomes [overview, discount, promotion,
            // freshness, benefits, roundUp].
            items.add(2, collectionPromotion!!)
        }

        if (!hasPromotionInDB && collectionPromotion != null) {
            items.remove(collectionPromotion!!)
            collectionPromotion = null
        }
    }

    /**
     * A user who is not logged in gets a login or link event and hidden cells, and no reload
     * happens. A logged-in user gets a reload only when the timer asks for one and no load is
     * running.
     */
    fun reloadIfRequired(context: FragmentActivity, uiHelper: AppUiHelper) {
        if (!userRepository.isJoeLoggedIn) {
            if (userRepository.isJoeLoginRequired) {
                _joeLoginRequired.accept(Unit)
            } else {
                _joeLinkRequired.accept(Unit)
            }
            cellsVisible = false
        } else if (refreshTimer.requiresRefresh() && !loading) {
            reload(context, uiHelper)
        }
    }

    fun reload(context: FragmentActivity, uiHelper: AppUiHelper) {
        // Repository calls run on the IO dispatcher, and withLock suspends here until any earlier
        // reload finishes.
        viewModelScope.launch(Dispatchers.IO) {
            syncLock.withLock {
                try {
                    loading = true
                    _isLoading.accept(loading)

                    // Load start page
                    if (!cmsRepository.isStartLoaded) {
                        cmsRepository.updateStartPage()
                        // Set only after updateStartPage returns, so a failed load tries the start
                        // page again on the next reload.
                        cmsRepository.isStartLoaded = true
                    }

                    userRepository.syncCustomer()
                    // Reached only when both repository calls succeed, so a failure does not
                    // record a refresh.
                    refreshTimer.refresh()

                    // updateUi changes the observable list and bound cell state, so it runs on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        updateUi(context, uiHelper)
                    }
                } catch (exception: Exception) {
                    // Failures go to the error relay instead of propagating, and cellsVisible
                    // keeps its previous value.
                    _error.accept(exception)
                } finally {
                    // Runs on success and on failure, so loading never stays true after a reload.
                    loading = false
                    _isLoading.accept(loading)
                }
            }
        }
    }

    fun updateUi(context: FragmentActivity, uiHelper: AppUiHelper) {
        overviewCell.fragmentActivity = context
        overviewCell.update()

        discountCell.fragmentActivity = context
        discountCell.update()

        // The promotion cell is added or removed before its update call, so the safe calls below
        // reach only a cell that is in the list.
        addOrRemoveCollectionPromotionCell()
        collectionPromotion?.fragmentActivity = context
        collectionPromotion?.update()

        freshnessBonus.fragmentActivity = context
        freshnessBonus.update()

        benefitsCell.fragmentActivity = context

        roundUpCell.fragmentActivity = context
        roundUpCell.uiHelper = uiHelper
        roundUpCell.update()

        // Set only after every cell has been given the activity and updated.
        cellsVisible = true
    }
}
