/*
 * Sets a fragment's cmsRepository field; injectMembers takes a value from the provider on each
 * call, and the static injectCmsRepository does the plain assignment.
 */
package at.calnoren.merkur.gui.offers;

import at.calnoren.merkur.business.repositories.CmsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersListFragment_MembersInjector implements MembersInjector<OffersListFragment> {
  private final Provider<CmsRepository> cmsRepositoryProvider;

  public OffersListFragment_MembersInjector(Provider<CmsRepository> cmsRepositoryProvider) {
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<OffersListFragment> create(
      Provider<CmsRepository> cmsRepositoryProvider) {
    return new OffersListFragment_MembersInjector(cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(OffersListFragment instance) {
    // A separate provider get happens for every instance injected.
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(
      OffersListFragment instance, CmsRepository cmsRepository) {
    instance.cmsRepository = cmsRepository;
  }
}
