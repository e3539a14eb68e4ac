/*
 * Assigns BonusClubFragment's viewModelFactory field from a provider. injectMembers asks the
 * provider for a factory on every call, while the static injectViewModelFactory sets a factory
 * already at hand directly.
 */
package at.calnoren.merkur.gui.bonus_club;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BonusClubFragment_MembersInjector implements MembersInjector<BonusClubFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public BonusClubFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<BonusClubFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new BonusClubFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(BonusClubFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(BonusClubFragment instance, ViewModelProvider.Factory viewModelFactory) {
        // Writes the field directly, so it cannot be private in BonusClubFragment.
        instance.viewModelFactory = viewModelFactory;
    }
}
