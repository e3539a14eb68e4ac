/*
 * Dagger injector that sets the cmsRepository field of a SpecialOffersFragment by direct
 * assignment, so that field cannot be private.
 */
package at.calnoren.merkur.gui.loyality_offers;

import at.calnoren.merkur.business.repositories.CmsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecialOffersFragment_MembersInjector implements MembersInjector<SpecialOffersFragment> {
  private final Provider<CmsRepository> cmsRepositoryProvider;

  public SpecialOffersFragment_MembersInjector(Provider<CmsRepository> cmsRepositoryProvider) {
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<SpecialOffersFragment> create(
      Provider<CmsRepository> cmsRepositoryProvider) {
    return new SpecialOffersFragment_MembersInjector(cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(SpecialOffersFragment instance) {
    // get() is called again on every injectMembers call; whether it returns a shared instance
    // depends on the provider.
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(
      SpecialOffersFragment instance, CmsRepository cmsRepository) {
    instance.cmsRepository = cmsRepository;
  }
}
