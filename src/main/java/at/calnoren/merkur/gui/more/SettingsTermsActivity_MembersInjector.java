/*
 * Fills both injected fields of the terms activity. injectMembers first sets the userRepository
 * inherited from the base activity through BaseActivity_MembersInjector, then sets cmsRepository
 * through injectCmsRepository. Each provider is queried once per injection call.
 */
package at.calnoren.merkur.gui.more;

import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTermsActivity_MembersInjector implements MembersInjector<SettingsTermsActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<CmsRepository> cmsRepositoryProvider;

  public SettingsTermsActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider, Provider<CmsRepository> cmsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<SettingsTermsActivity> create(Provider<IUserRepository> userRepositoryProvider, Provider<CmsRepository> cmsRepositoryProvider) {
    return new SettingsTermsActivity_MembersInjector(userRepositoryProvider, cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsTermsActivity instance) {
    // The inherited field is set through the base class's own injector rather than written here.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(SettingsTermsActivity instance, CmsRepository cmsRepository) {
    // Writes the field directly, which needs it to be visible from this package, as it is in
    // SettingsTermsActivity.
    instance.cmsRepository = cmsRepository;
  }
}
