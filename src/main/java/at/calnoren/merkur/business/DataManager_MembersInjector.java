/*
 * Fills DataManager's @Inject fields for Dagger. Each dependency is held as a Provider.
 * injectMembers calls get() on each and writes the result straight into the package-private field
 * through the static per-field setters.
 */
package at.calnoren.merkur.business;

import android.app.Application;

import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * One Provider per injected DataManager field; whether get() returns a shared or new object
 * depends on how each binding is scoped.
 */
public final class DataManager_MembersInjector implements MembersInjector<DataManager> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<IReweAppRepository> appRepositoryProvider;

  private final Provider<ICmsRepository> cmsRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Stores the providers without calling them; no dependency is created until injectMembers runs.
   */
  public DataManager_MembersInjector(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it just wraps them in a new
   * injector.
   */
  public static MembersInjector<DataManager> create(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<ICmsRepository> cmsRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new DataManager_MembersInjector(
        databaseManagerProvider,
        appRepositoryProvider,
        cmsRepositoryProvider,
        userRepositoryProvider,
        applicationProvider);
  }

  @Override
  public void injectMembers(DataManager instance) {
    injectDatabaseManager(instance, databaseManagerProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
    injectCmsRepository(instance, cmsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Writes the field directly, so the same value can be set on an instance without running the
   * whole injector.
   */
  public static void injectDatabaseManager(DataManager instance, DatabaseManager databaseManager) {
    instance.databaseManager = databaseManager;
  }

  public static void injectAppRepository(DataManager instance, IReweAppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectCmsRepository(DataManager instance, ICmsRepository cmsRepository) {
    instance.cmsRepository = cmsRepository;
  }

  public static void injectUserRepository(DataManager instance, IUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectApplication(DataManager instance, Application application) {
    instance.application = application;
  }
}
