package at.calnoren.merkur.util.tracking;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets a tracker's user repository from a stored Provider. `injectMembers` calls `get()` on each
 * use. Whether every call returns the same repository depends on how the provider was built. The
 * static `injectUserRepository` writes the field directly, so it can also be given a repository
 * without a provider.
 */
public final class MerkurTracker_MembersInjector implements MembersInjector<MerkurTracker> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public MerkurTracker_MembersInjector(Provider<IUserRepository> userRepositoryProvider) {  
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MerkurTracker> create(Provider<IUserRepository> userRepositoryProvider) {  
      return new MerkurTracker_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(MerkurTracker instance) {  
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(MerkurTracker instance, IUserRepository userRepository) {  
    instance.userRepository = userRepository;
  }
}
