/*
 * Dagger members injector that fills the package-private appRepository field of StoreFinder from a
 * provider.
 */
package at.calnoren.merkur.business;

import at.calnoren.merkur.business.repositories.IReweAppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreFinder_MembersInjector implements MembersInjector<StoreFinder> {
  private final Provider<IReweAppRepository> appRepositoryProvider;

  public StoreFinder_MembersInjector(Provider<IReweAppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<StoreFinder> create(
      Provider<IReweAppRepository> appRepositoryProvider) {
    return new StoreFinder_MembersInjector(appRepositoryProvider);
  }

  @Override
  public void injectMembers(StoreFinder instance) {
    // Asks the provider on every call, so whether injected objects share one repository depends on
    // the provider's scope.
    injectAppRepository(instance, appRepositoryProvider.get());
  }

  /**
   * Static so callers can set the field directly from a repository they already hold, with no
   * provider involved.
   */
  public static void injectAppRepository(StoreFinder instance,
      IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }
}
