/*
 * Dagger factory that builds UserRepository objects from eleven providers covering the
 * Application, customer authentication, customer token storage, two biz REST interfaces, the CMS
 * and app repositories, both database managers, image storage and RxSharedPreferences. The
 * constructor and create only store the providers. get() resolves all eleven each time it runs and
 * hands them to newInstance in the UserRepository constructor's order. Because ICmsRepository and
 * IReweAppRepository come in through providers, the CMS and app repositories are resolved only
 * when get() runs, not when this factory is built.
 */
package at.calnoren.merkur.business.repositories;

import android.app.Application;

import at.calnoren.merkur.business.DatabaseManager;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient;
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceCustomer;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;
import at.calnoren.merkur.business.storage.IImageStorage;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<CustomerAuthInterface> customerAuthInterfaceProvider;

  /**
   * Supplies the TokenStorage typed to CustomerToken; the type argument must stay CustomerToken to
   * match the UserRepository constructor.
   */
  private final Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider;

  /**
   * Supplies a BizInterfaceCustomer, a different type from the BizInterfaceClient supplied by
   * bizInterfaceClientProvider below, so the two cannot be swapped.
   */
  private final Provider<BizInterfaceCustomer> bizInterfaceProvider;

  private final Provider<BizInterfaceClient> bizInterfaceClientProvider;

  /**
   * Typed by the ICmsRepository interface, so UserRepository receives whatever implementation the
   * graph binds to it.
   */
  private final Provider<ICmsRepository> cmsRepositoryProvider;

  /**
   * The same holds for the IReweAppRepository interface.
   */
  private final Provider<IReweAppRepository> appRepositoryProvider;

  /**
   * Legacy REDatabaseManager; the newer DatabaseManager comes from databaseManagerProvider, and
   * UserRepository gets both.
   */
  private final Provider<REDatabaseManager> reDatabaseManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<IImageStorage> imageStorageProvider;

  private final Provider<RxSharedPreferences> sharedPrefsProvider;

  public UserRepository_Factory(
      Provider<Application> applicationProvider,
      Provider<CustomerAuthInterface> customerAuthInterfaceProvider,
      Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider,
      Provider<BizInterfaceCustomer> bizInterfaceProvider,
      Provider<BizInterfaceClient> bizInterfaceClientProvider,
      Provider<ICmsRepository> cmsRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<REDatabaseManager> reDatabaseManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<RxSharedPreferences> sharedPrefsProvider) {
    // Only stores the providers; no dependency is resolved until get() runs.
    this.applicationProvider = applicationProvider;
    this.customerAuthInterfaceProvider = customerAuthInterfaceProvider;
    this.customerTokenStorageProvider = customerTokenStorageProvider;
    this.bizInterfaceProvider = bizInterfaceProvider;
    this.bizInterfaceClientProvider = bizInterfaceClientProvider;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.reDatabaseManagerProvider = reDatabaseManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.imageStorageProvider = imageStorageProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public UserRepository get() {
    // Calls get() on all eleven providers in order; an exception from any provider propagates and
    // no repository is built.
    return newInstance(
        applicationProvider.get(),
        customerAuthInterfaceProvider.get(),
        customerTokenStorageProvider.get(),
        bizInterfaceProvider.get(),
        bizInterfaceClientProvider.get(),
        cmsRepositoryProvider.get(),
        appRepositoryProvider.get(),
        reDatabaseManagerProvider.get(),
        databaseManagerProvider.get(),
        imageStorageProvider.get(),
        sharedPrefsProvider.get());
  }

  /**
   * Static entry point; returns a new factory on each call, identical to using the constructor.
   */
  public static UserRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<CustomerAuthInterface> customerAuthInterfaceProvider,
      Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider,
      Provider<BizInterfaceCustomer> bizInterfaceProvider,
      Provider<BizInterfaceClient> bizInterfaceClientProvider,
      Provider<ICmsRepository> cmsRepositoryProvider,
      Provider<IReweAppRepository> appRepositoryProvider,
      Provider<REDatabaseManager> reDatabaseManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<RxSharedPreferences> sharedPrefsProvider) {
    return new UserRepository_Factory(
        applicationProvider,
        customerAuthInterfaceProvider,
        customerTokenStorageProvider,
        bizInterfaceProvider,
        bizInterfaceClientProvider,
        cmsRepositoryProvider,
        appRepositoryProvider,
        reDatabaseManagerProvider,
        databaseManagerProvider,
        imageStorageProvider,
        sharedPrefsProvider);
  }

  /**
   * Builds a UserRepository from already resolved values without providers; the parameter named
   * bizInterface takes the BizInterfaceCustomer.
   */
  public static UserRepository newInstance(
      Application application,
      CustomerAuthInterface customerAuthInterface,
      TokenStorage<CustomerToken> customerTokenStorage,
      BizInterfaceCustomer bizInterface,
      BizInterfaceClient bizInterfaceClient,
      ICmsRepository cmsRepository,
      IReweAppRepository appRepository,
      REDatabaseManager reweDatabaseManager,
      DatabaseManager databaseManager,
      IImageStorage imageStorage,
      RxSharedPreferences sharedPrefs) {
    // Arguments are passed by position, so their order here must match the UserRepository
    // constructor's parameter list.
    return new UserRepository(
        application,
        customerAuthInterface,
        customerTokenStorage,
        bizInterface,
        bizInterfaceClient,
        cmsRepository,
        appRepository,
        reweDatabaseManager,
        databaseManager,
        imageStorage,
        sharedPrefs);
  }
}
