/*
 * Dagger factory that builds CmsRepository objects from five providers: the Application, the
 * current and legacy CMS interfaces, the legacy REDatabaseManager and the DatabaseManager. The
 * constructor or create only stores the providers. get() pulls a value from each provider at call
 * time and hands them to newInstance, which calls the CmsRepository constructor.
 */
package at.calnoren.merkur.business.repositories;

import android.app.Application;

import at.calnoren.merkur.business.DatabaseManager;
import at.calnoren.merkur.business.rest.interfaces.CmsInterface;
import at.calnoren.merkur.business.rest.interfaces.LegacyCmsInterface;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CmsRepository_Factory implements Factory<CmsRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<CmsInterface> cmsInterfaceProvider;

  private final Provider<LegacyCmsInterface> legacyCmsInterfaceProvider;

  /**
   * Supplies the REDatabaseManager that newInstance passes as the fourth constructor argument.
   */
  private final Provider<REDatabaseManager> legacyDataManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public CmsRepository_Factory(Provider<Application> applicationProvider,
      Provider<CmsInterface> cmsInterfaceProvider,
      Provider<LegacyCmsInterface> legacyCmsInterfaceProvider,
      Provider<REDatabaseManager> legacyDataManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.cmsInterfaceProvider = cmsInterfaceProvider;
    this.legacyCmsInterfaceProvider = legacyCmsInterfaceProvider;
    this.legacyDataManagerProvider = legacyDataManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public CmsRepository get() {
    // Each call pulls fresh values from all five providers, so unscoped providers give every
    // repository its own dependencies.
    return newInstance(
        applicationProvider.get(),
        cmsInterfaceProvider.get(),
        legacyCmsInterfaceProvider.get(),
        legacyDataManagerProvider.get(),
        databaseManagerProvider.get());
  }

  /**
   * Static entry point with the same result as calling the constructor.
   */
  public static CmsRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<CmsInterface> cmsInterfaceProvider,
      Provider<LegacyCmsInterface> legacyCmsInterfaceProvider,
      Provider<REDatabaseManager> legacyDataManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new CmsRepository_Factory(
        applicationProvider,
        cmsInterfaceProvider,
        legacyCmsInterfaceProvider,
        legacyDataManagerProvider,
        databaseManagerProvider);
  }

  /**
   * Builds a repository from already resolved values, with no providers; the parameter order must
   * match the CmsRepository constructor.
   */
  public static CmsRepository newInstance(
      Application application,
      CmsInterface cmsInterface,
      LegacyCmsInterface legacyCmsInterface,
      REDatabaseManager reDatabaseManager,
      DatabaseManager databaseManager) {
    return new CmsRepository(
        application, cmsInterface, legacyCmsInterface, reDatabaseManager, databaseManager);
  }
}
