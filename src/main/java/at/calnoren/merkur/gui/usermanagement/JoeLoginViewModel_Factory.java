/*
 * Factory for JoeLoginViewModel. get() pulls a user repository from the provider and passes it to
 * the constructor, so every call returns a new view model. newInstance does the same for a
 * repository already in hand.
 */
package at.calnoren.merkur.gui.usermanagement;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoeLoginViewModel_Factory implements Factory<JoeLoginViewModel> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public JoeLoginViewModel_Factory(Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public JoeLoginViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static JoeLoginViewModel_Factory create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new JoeLoginViewModel_Factory(userRepositoryProvider);
  }

  public static JoeLoginViewModel newInstance(IUserRepository userRepository) {
    return new JoeLoginViewModel(userRepository);
  }
}
