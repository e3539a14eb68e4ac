/*
 * Fills the injected fields of SpecialOfferDetailActivity. Each injectMembers call takes one value
 * from each provider, setting the base-class user repository first and then the CMS repository.
 */
package at.calnoren.merkur.gui.loyality_offers;

import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for the activity; it fills the base-class user repository as well as the CMS
 * repository the legal information is loaded from.
 */
public final class SpecialOfferDetailActivity_MembersInjector implements MembersInjector<SpecialOfferDetailActivity> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<CmsRepository> cmsRepositoryProvider;

  /**
   * Holds the providers; their values are fetched only when injectMembers runs.
   */
  public SpecialOfferDetailActivity_MembersInjector(Provider<IUserRepository> userRepositoryProvider, Provider<CmsRepository> cmsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<SpecialOfferDetailActivity> create(Provider<IUserRepository> userRepositoryProvider, Provider<CmsRepository> cmsRepositoryProvider) {
    return new SpecialOfferDetailActivity_MembersInjector(userRepositoryProvider, cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(SpecialOfferDetailActivity instance) {
    // The base-class field is filled before this class's own field.
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(SpecialOfferDetailActivity instance, CmsRepository cmsRepository) {
    // Writes the field directly, so cmsRepository must stay visible to this package and must not
    // be private.
    instance.cmsRepository = cmsRepository;
  }
}
