/*
 * Fills REStorefinder's injected repository field with an instance supplied by a Dagger provider.
 * Each injectMembers call fetches one instance from the provider. It assigns that instance
 * straight to the package-visible appRepository field, which only works because both classes share
 * this package.
 */
package at.calnoren.merkur.legacy.interfaces.storefinder;

import at.calnoren.merkur.business.repositories.IReweAppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class REStorefinder_MembersInjector implements MembersInjector<REStorefinder> {
  private final Provider<IReweAppRepository> appRepositoryProvider;

  public REStorefinder_MembersInjector(Provider<IReweAppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<REStorefinder> create(
      Provider<IReweAppRepository> appRepositoryProvider) {
    return new REStorefinder_MembersInjector(appRepositoryProvider);
  }

  @Override
  public void injectMembers(REStorefinder instance) {
    // Calls get() once per injection, so whether instances are shared depends on the provider's
    // scope.
    injectAppRepository(instance, appRepositoryProvider.get());
  }

  public static void injectAppRepository(
      REStorefinder instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }
}
