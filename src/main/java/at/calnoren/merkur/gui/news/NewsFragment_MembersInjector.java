/*
 * Dagger member injector that sets NewsFragment's cmsRepository and userRepository fields from two
 * providers. injectMembers asks each provider for a value on every call and passes it to the
 * matching static setter.
 */
package at.calnoren.merkur.gui.news;

import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<ICmsRepository> cmsRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  public NewsFragment_MembersInjector(Provider<ICmsRepository> cmsRepositoryProvider, Provider<IUserRepository> userRepositoryProvider) {  
    this.cmsRepositoryProvider = cmsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<NewsFragment> create(Provider<ICmsRepository> cmsRepositoryProvider, Provider<IUserRepository> userRepositoryProvider) {  
      return new NewsFragment_MembersInjector(cmsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {  
    // The CMS repository is set before the user repository; each provider's get() is called once
    // per injection.
    injectCmsRepository(instance, cmsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static setters let the fields be assigned without an injector instance.
   */
  public static void injectCmsRepository(NewsFragment instance, ICmsRepository cmsRepository) {  
    instance.cmsRepository = cmsRepository;
  }

  public static void injectUserRepository(NewsFragment instance, IUserRepository userRepository) {  
    instance.userRepository = userRepository;
  }
}
