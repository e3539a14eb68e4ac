/*
 * Injects the user repository into a MenuFragment, taking one value from the provider on each
 * injectMembers call.
 */
package at.calnoren.merkur.gui.menu;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public MenuFragment_MembersInjector(
      Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new MenuFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(MenuFragment instance,
      IUserRepository userRepository) {
    // Assigns the field directly, so userRepository must stay non-private and visible to this
    // package.
    instance.userRepository = userRepository;
  }
}
