/*
 * Dagger members injector that fills two fields of MerkurRegistrationActivity from providers.
 * injectMembers first sets the user repository through
 * BaseActivity_MembersInjector.injectUserRepository, the injector for the base class's field. It
 * then sets the ViewModel factory through its own static method. Each call asks both providers for
 * values, in that order.
 */
package at.calnoren.merkur.gui.usermanagement;

import androidx.lifecycle.ViewModelProvider;

import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MerkurRegistrationActivity_MembersInjector implements MembersInjector<MerkurRegistrationActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MerkurRegistrationActivity_MembersInjector(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MerkurRegistrationActivity> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MerkurRegistrationActivity_MembersInjector(userRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MerkurRegistrationActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MerkurRegistrationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, which requires viewModelFactory to be visible within this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
