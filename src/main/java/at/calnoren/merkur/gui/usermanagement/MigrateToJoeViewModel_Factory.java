/*
 * Builds MigrateToJoeViewModel instances for dependency injection. Each get() pulls the current
 * user repository from its Provider and passes it to the constructor.
 */
package at.calnoren.merkur.gui.usermanagement;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrateToJoeViewModel_Factory implements Factory<MigrateToJoeViewModel> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public MigrateToJoeViewModel_Factory(Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /*returns never null*/
  @Override
  public MigrateToJoeViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static MigrateToJoeViewModel_Factory create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new MigrateToJoeViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Lets callers build the ViewModel from a repository they already have, without a Provider.
   */
  public static MigrateToJoeViewModel newInstance(IUserRepository userRepository) {
    return new MigrateToJoeViewModel(userRepository);
  }
}
