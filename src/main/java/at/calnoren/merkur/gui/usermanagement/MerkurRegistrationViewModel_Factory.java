/*
 * Dagger factory that builds a MerkurRegistrationViewModel from an application, a user repository
 * and a CMS repository. get asks each provider for a value, in that order, and hands them to
 * newInstance, which calls the constructor, so every get call yields a new view model. create only
 * stores the providers; nothing is fetched until get is called.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.app.Application;

import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MerkurRegistrationViewModel_Factory implements Factory<MerkurRegistrationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<ICmsRepository> cmsRepositoryProvider;

  public MerkurRegistrationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  @Override
  public MerkurRegistrationViewModel get() {
    return newInstance(applicationProvider.get(), userRepositoryProvider.get(), cmsRepositoryProvider.get());
  }

  public static MerkurRegistrationViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider) {
    return new MerkurRegistrationViewModel_Factory(applicationProvider, userRepositoryProvider, cmsRepositoryProvider);
  }

  public static MerkurRegistrationViewModel newInstance(Application application,
      IUserRepository userRepository, ICmsRepository cmsRepository) {
    // Lets a caller that already holds all three values build the view model without going through
    // the providers.
    return new MerkurRegistrationViewModel(application, userRepository, cmsRepository);
  }
}
