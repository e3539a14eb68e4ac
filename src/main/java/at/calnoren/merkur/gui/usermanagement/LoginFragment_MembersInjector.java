/*
 * Dagger members injector that sets LoginFragment's cmsRepository field. injectMembers asks the
 * provider for a value on every call and passes it to the static injectCmsRepository, which writes
 * the field directly.
 */
package at.calnoren.merkur.gui.usermanagement;

import at.calnoren.merkur.business.repositories.ICmsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<ICmsRepository> cmsRepositoryProvider;

  public LoginFragment_MembersInjector(Provider<ICmsRepository> cmsRepositoryProvider) {
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<ICmsRepository> cmsRepositoryProvider) {
    return new LoginFragment_MembersInjector(cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(LoginFragment instance, ICmsRepository cmsRepository) {
    // Direct field access works because cmsRepository is package-private and this class is in the
    // same package.
    instance.cmsRepository = cmsRepository;
  }
}
