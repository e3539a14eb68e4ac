/*
 * Dagger member injector that sets NewsUiHelper's userRepository field, asking the provider for a
 * value each time injectMembers runs.
 */
package at.calnoren.merkur.gui.news;

import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsUiHelper_MembersInjector implements MembersInjector<NewsUiHelper> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public NewsUiHelper_MembersInjector(Provider<IUserRepository> userRepositoryProvider) {  
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<NewsUiHelper> create(Provider<IUserRepository> userRepositoryProvider) {  
      return new NewsUiHelper_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(NewsUiHelper instance) {  
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static setter that assigns the field directly, so callers need no injector instance.
   */
  public static void injectUserRepository(NewsUiHelper instance, IUserRepository userRepository) {  
    instance.userRepository = userRepository;
  }
}
