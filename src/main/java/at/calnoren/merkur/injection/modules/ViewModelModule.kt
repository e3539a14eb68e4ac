/*
 * Registers the app's ViewModels with Dagger. It binds ViewModelFactory as the
 * ViewModelProvider.Factory and adds each ViewModel to a multibound map keyed by its class. A new
 * ViewModel needs its own @Binds @IntoMap entry with a ViewModelKey, and two entries with the same
 * key fail at compile time.
 */
package at.calnoren.merkur.injection.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel
import at.calnoren.merkur.gui.usermanagement.JoeLoginViewModel
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel
import at.calnoren.merkur.injection.ViewModelFactory
import at.calnoren.merkur.injection.annotations.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Anyone who injects ViewModelProvider.Factory receives ViewModelFactory.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * The ViewModelKey class becomes this entry's map key, so the key must name the same class as
     * the bound parameter.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BonusClubViewModel::class)
    internal abstract fun bindBonusClubViewModel(bonusClubViewModel: BonusClubViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JoeLoginViewModel::class)
    internal abstract fun bindJoeLoginViewModel(joeLoginViewModel: JoeLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MerkurRegistrationViewModel::class)
    internal abstract fun bindMerkurRegistrationViewModel(merkurRegistrationViewModel: MerkurRegistrationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MigrateToJoeViewModel::class)
    internal abstract fun bindMigrateToJoeViewModel(migrateToJoeViewModel: MigrateToJoeViewModel): ViewModel
}
