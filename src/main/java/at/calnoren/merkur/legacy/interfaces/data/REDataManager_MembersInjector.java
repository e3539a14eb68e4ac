/*
 * Dagger members injector that fills the four @Inject fields of a REDataManager from their
 * providers. The providers are stored when the injector is built and are only asked for values
 * when injectMembers runs. The static per-field setters let callers assign a single dependency
 * without an injector instance.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class REDataManager_MembersInjector implements MembersInjector<REDataManager> {
  private final Provider<REDatabaseManager> databaseManagerProvider;

  private final Provider<IReweAppRepository> reweAppRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<ICmsRepository> cmsRepositoryProvider;

  public REDataManager_MembersInjector(
      Provider<REDatabaseManager> databaseManagerProvider,
      Provider<IReweAppRepository> reweAppRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider) {  
    this.databaseManagerProvider = databaseManagerProvider;
    this.reweAppRepositoryProvider = reweAppRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  /**
   * Only stores the providers; nothing is fetched yet.
   */
  public static MembersInjector<REDataManager> create(
      Provider<REDatabaseManager> databaseManagerProvider,
      Provider<IReweAppRepository> reweAppRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider) {  
    return new REDataManager_MembersInjector(
        databaseManagerProvider, reweAppRepositoryProvider, userRepositoryProvider, cmsRepositoryProvider);
  }

  /**
   * Calls get() on each provider at injection time, in field order, and assigns the result, so a
   * failing provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(REDataManager instance) {  
    injectDatabaseManager(instance, databaseManagerProvider.get());
    injectReweAppRepository(instance, reweAppRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectCmsRepository(instance, cmsRepositoryProvider.get());
  }

  /**
   * These static setters write the field directly, which works only because REDataManager's fields
   * are package-private and this class shares its package.
   */
  public static void injectDatabaseManager(REDataManager instance, REDatabaseManager databaseManager) {
    instance.databaseManager = databaseManager;
  }

  public static void injectReweAppRepository(REDataManager instance, IReweAppRepository reweAppRepository) {
    instance.reweAppRepository = reweAppRepository;
  }

  public static void injectUserRepository(REDataManager instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectCmsRepository(REDataManager instance, ICmsRepository cmsRepository) {
    instance.cmsRepository = cmsRepository;
  }
}
