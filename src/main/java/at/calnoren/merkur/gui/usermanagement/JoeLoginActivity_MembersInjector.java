/*
 * Holds two providers and, on each injectMembers call, takes a value from each and writes it into
 * the activity. The static create and injectViewModelFactory methods let callers build the
 * injector or set the factory field alone.
 */
package at.calnoren.merkur.gui.usermanagement;

import androidx.lifecycle.ViewModelProvider;

import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the user repository through the base activity injector first, then the view model
 * factory the login activity builds its view model with.
 */
public final class JoeLoginActivity_MembersInjector implements MembersInjector<JoeLoginActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public JoeLoginActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JoeLoginActivity> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new JoeLoginActivity_MembersInjector(userRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JoeLoginActivity instance) {
    // Each get() asks its provider anew, so whether the same repository or factory comes back
    // depends on how it is bound. The base field is written before the subclass field.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JoeLoginActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the package-visible field directly, which works only while this class stays in the
    // activity's package.
    instance.viewModelFactory = viewModelFactory;
  }
}
