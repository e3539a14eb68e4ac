/*
 * Sets the two repository fields of a CardImageUpdater from providers. injectMembers takes one
 * value from each provider on every call and assigns the app repository first, then the user
 * repository. The static inject methods set a single field directly. They can reach the
 * package-private fields because this class is in the same package.
 */
package at.calnoren.merkur.gui.base;

import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardImageUpdater_MembersInjector
    implements MembersInjector<CardImageUpdater> {
  private final Provider<IReweAppRepository> appRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  public CardImageUpdater_MembersInjector(
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<CardImageUpdater> create(
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    return new CardImageUpdater_MembersInjector(
        appRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(CardImageUpdater instance) {
    // Provider.get is called on every injection, so whether two updaters share an instance depends
    // on how the provider is scoped.
    injectAppRepository(instance, appRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectAppRepository(
      CardImageUpdater instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectUserRepository(
      CardImageUpdater instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
