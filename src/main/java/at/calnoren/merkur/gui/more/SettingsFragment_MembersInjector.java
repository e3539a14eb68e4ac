/*
 * Sets the fragment's userRepository field from a provider: create wraps the provider, and
 * injectMembers fetches one repository from it on each call and hands it to injectUserRepository,
 * which writes the field directly.
 */
package at.calnoren.merkur.gui.more;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public SettingsFragment_MembersInjector(Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new SettingsFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The provider is asked at injection time, not in the constructor, so a repository is fetched
    // only when a fragment is actually injected.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      SettingsFragment instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
