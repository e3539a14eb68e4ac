/*
 * Puts a cms repository into a LeafletFragment's field. injectMembers asks the provider for a
 * value on each call and passes it to the static setter, which callers can also use directly with
 * an instance they already have.
 */
package at.calnoren.merkur.gui.leaflets;

import at.calnoren.merkur.business.repositories.ICmsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Obtains dependencies from Dagger.
 */
public final class LeafletFragment_MembersInjector implements MembersInjector<LeafletFragment> {
  private final Provider<ICmsRepository> cmsRepositoryProvider;

  public LeafletFragment_MembersInjector(Provider<ICmsRepository> cmsRepositoryProvider) {
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  public static MembersInjector<LeafletFragment> create(
      Provider<ICmsRepository> cmsRepositoryProvider) {
    return new LeafletFragment_MembersInjector(cmsRepositoryProvider);
  }

  @Override
  public void injectMembers(LeafletFragment instance) {
    // The provider is queried at injection time, not when this injector is built.
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  public static void injectCmsRepository(LeafletFragment instance, ICmsRepository cmsRepository) {
    instance.cmsRepository = cmsRepository;
  }
}
