/*
 * Injects MigrateToJoeActivity's dependencies through dependency injection: a user repository and
 * a ViewModel factory. Each comes from its own Provider, and a fresh get() runs for every
 * injectMembers call.
 */
package at.calnoren.merkur.gui.usermanagement;

import androidx.lifecycle.ViewModelProvider;

import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MigrateToJoeActivity_MembersInjector implements MembersInjector<MigrateToJoeActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MigrateToJoeActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MigrateToJoeActivity> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MigrateToJoeActivity_MembersInjector(userRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MigrateToJoeActivity instance) {
    // The user repository is set through the base activity's injector because that field belongs
    // to the parent class; the ViewModel factory is set second.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MigrateToJoeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so it must be package-visible in MigrateToJoeActivity.
    instance.viewModelFactory = viewModelFactory;
  }
}
