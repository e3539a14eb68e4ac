/*
 * Declares the app-wide Dagger graph, assembled from six modules, for which Dagger generates an
 * implementation. Each @Singleton binding in those modules is built at most once per component
 * instance and then shared. The two provision methods hand out the CMS repository and the
 * Application directly. The inject overloads fill the @Inject members of objects the caller
 * created itself, such as activities and fragments that Dagger cannot construct. AppModule,
 * DatabaseModule and PreferencesModule take constructor arguments, so whoever builds the component
 * must pass instances of them to the builder. Injected fields stay unset until the matching inject
 * call has run.
 */
package at.calnoren.merkur.injection.component

import android.app.Application

import at.calnoren.merkur.application.MerkurApplication
import at.calnoren.merkur.business.DataManager
import at.calnoren.merkur.business.DatabaseHelper
import at.calnoren.merkur.business.StoreFinder
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.gui.activities.MainActivity
import at.calnoren.merkur.gui.base.BaseActivity
import at.calnoren.merkur.gui.base.CardImageUpdater
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment
import at.calnoren.merkur.gui.culture_coupons.CultureCouponDetailActivity
import at.calnoren.merkur.gui.culture_coupons.CultureCouponsFragment
import at.calnoren.merkur.gui.culture_coupons.RedeemCultureCouponActivity
import at.calnoren.merkur.gui.leaflets.LeafletFragment
import at.calnoren.merkur.gui.loyality_offers.SpecialOfferDetailActivity
import at.calnoren.merkur.gui.loyality_offers.SpecialOffersFragment
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment
import at.calnoren.merkur.gui.loyalty_card.CustomCardZoomActivity
import at.calnoren.merkur.gui.menu.MenuFragment
import at.calnoren.merkur.gui.more.SettingsFragment
import at.calnoren.merkur.gui.more.SettingsTermsActivity
import at.calnoren.merkur.gui.news.NewsFragment
import at.calnoren.merkur.gui.news.NewsUiHelper
import at.calnoren.merkur.gui.offers.OffersListFragment
import at.calnoren.merkur.gui.update.ForceUpdateActivity
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity
import at.calnoren.merkur.gui.usermanagement.LoginFragment
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationActivity
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity
import at.calnoren.merkur.gui.voucher.VoucherFragment
import at.calnoren.merkur.injection.modules.AppModule
import at.calnoren.merkur.injection.modules.DatabaseModule
import at.calnoren.merkur.injection.modules.PreferencesModule
import at.calnoren.merkur.injection.modules.RepositoryBindingModule
import at.calnoren.merkur.injection.modules.RestModule
import at.calnoren.merkur.injection.modules.ViewModelModule
import at.calnoren.merkur.legacy.interfaces.data.REDataManager
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder
import at.calnoren.merkur.legacy.interfaces.util.SearchTextWatcher
import at.calnoren.merkur.util.tracking.MerkurTracker

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, DatabaseModule::class, PreferencesModule::class, RestModule::class, RepositoryBindingModule::class, ViewModelModule::class])
interface AppComponent {
    /**
     * Returns the single shared instance that RepositoryBindingModule binds to CmsRepository, for
     * code that has no injected fields.
     */
    fun cmsRepository(): ICmsRepository
    /**
     * Returns the MerkurApplication that AppModule was built with, typed as Application.
     */
    fun application(): Application

    fun inject(application: MerkurApplication)
    fun inject(dataManager: DataManager)
    fun inject(helper: DatabaseHelper)
    fun inject(storeFinder: StoreFinder)
    fun inject(activity: MainActivity)
    /**
     * An object passed through this overload gets only the members declared in BaseActivity and
     * its supertypes; fields added by a subclass stay unset.
     */
    fun inject(activity: BaseActivity)
    fun inject(cardUpdater: CardImageUpdater)

    fun inject(fragment: BonusClubFragment)
    fun inject(activity: CultureCouponDetailActivity)
    fun inject(fragment: CultureCouponsFragment)
    fun inject(activity: RedeemCultureCouponActivity)
    fun inject(fragment: LeafletFragment)
    fun inject(activity: SpecialOfferDetailActivity)
    fun inject(fragment: SpecialOffersFragment)
    fun inject(fragment: CustomCardFragment)
    fun inject(activity: CustomCardZoomActivity)
    fun inject(fragment: MenuFragment)
    fun inject(fragment: SettingsFragment)
    fun inject(activity: SettingsTermsActivity)
    fun inject(fragment: NewsFragment)
    fun inject(newsUiHelper: NewsUiHelper)
    fun inject(fragment: OffersListFragment)
    fun inject(activity: ForceUpdateActivity)
    fun inject(activity: JoeLoginActivity)
    fun inject(fragment: LoginFragment)
    fun inject(activity: MerkurRegistrationActivity)
    fun inject(activity: MigrateToJoeActivity)
    fun inject(activity: VoucherDetailActivity)
    fun inject(fragment: VoucherFragment)

    /**
     * Objects from the legacy package are injected from the same singleton graph, so they share
     * instances with the newer classes.
     */
    fun inject(dataManager: REDataManager)
    fun inject(storeFinder: REStorefinder)
    fun inject(textWatcher: SearchTextWatcher)
    fun inject(tracker: MerkurTracker)
}
