/*
 * Members injector for ForceUpdateActivity that holds two providers. Each injectMembers call
 * fetches one instance from each provider: the user repository is written through the base
 * activity's injector, and the app repository directly.
 */
package at.calnoren.merkur.gui.update;

import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForceUpdateActivity_MembersInjector implements MembersInjector<ForceUpdateActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<IReweAppRepository> appRepositoryProvider;

  public ForceUpdateActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<ForceUpdateActivity> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider) {
    return new ForceUpdateActivity_MembersInjector(userRepositoryProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(ForceUpdateActivity instance) {
    // The base class field is set first, then the subclass's own field. Each get() asks its
    // provider anew, so the binding's scope decides whether instances are shared.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
  }

  public static void injectAppRepository(ForceUpdateActivity instance,
      IReweAppRepository appRepository) {
    // Direct field write, possible because appRepository is package-visible and this class sits in
    // the same package.
    instance.appRepository = appRepository;
  }
}
