/*
 * Each injectMembers call takes one instance from each provider and assigns the user repository
 * first, then the app repository. The static inject methods set either field on its own.
 */
package at.calnoren.merkur.gui.loyalty_card;

import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets the user and app repository fields on a CustomCardFragment; both
 * fields must stay non-private for the direct assignments below.
 */
public final class CustomCardFragment_MembersInjector implements MembersInjector<CustomCardFragment> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<IReweAppRepository> appRepositoryProvider;

  /**
   * The providers are kept rather than resolved, so each injection asks them again.
   */
  public CustomCardFragment_MembersInjector(Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor with these providers.
   */
  public static MembersInjector<CustomCardFragment> create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider) {
    return new CustomCardFragment_MembersInjector(userRepositoryProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(CustomCardFragment instance) {
    // Nothing is called on the values, so whatever a provider returns, null included, is stored in
    // the field.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
  }

  public static void injectUserRepository(
      CustomCardFragment instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAppRepository(
      CustomCardFragment instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }
}
