/*
 * Dagger factory that builds ReweAppRepository objects from four providers: the app and client
 * REST interfaces, the legacy REDatabaseManager and the RxSharedPreferences store. get() resolves
 * each provider when called, in constructor order, and passes the values to newInstance, which
 * calls the ReweAppRepository constructor.
 */
package at.calnoren.merkur.business.repositories;

import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient;
import at.calnoren.merkur.business.rest.interfaces.ReweAppInterface;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReweAppRepository_Factory implements Factory<ReweAppRepository> {
  private final Provider<ReweAppInterface> reweAppInterfaceProvider;

  /**
   * Supplies a BizInterfaceClient, passed second to the ReweAppRepository constructor.
   */
  private final Provider<BizInterfaceClient> bizInterfaceProvider;

  private final Provider<REDatabaseManager> reweDatabaseManagerProvider;

  private final Provider<RxSharedPreferences> sharedPrefsProvider;

  public ReweAppRepository_Factory(
      Provider<ReweAppInterface> reweAppInterfaceProvider,
      Provider<BizInterfaceClient> bizInterfaceProvider,
      Provider<REDatabaseManager> reweDatabaseManagerProvider,
      Provider<RxSharedPreferences> sharedPrefsProvider) {
    this.reweAppInterfaceProvider = reweAppInterfaceProvider;
    this.bizInterfaceProvider = bizInterfaceProvider;
    this.reweDatabaseManagerProvider = reweDatabaseManagerProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public ReweAppRepository get() {
    // Providers are asked on every call, so two repositories share dependencies only if the
    // providers are scoped to return one object.
    return newInstance(
        reweAppInterfaceProvider.get(),
        bizInterfaceProvider.get(),
        reweDatabaseManagerProvider.get(),
        sharedPrefsProvider.get());
  }

  /**
   * Static entry point equal to calling the constructor.
   */
  public static ReweAppRepository_Factory create(
      Provider<ReweAppInterface> reweAppInterfaceProvider,
      Provider<BizInterfaceClient> bizInterfaceProvider,
      Provider<REDatabaseManager> reweDatabaseManagerProvider,
      Provider<RxSharedPreferences> sharedPrefsProvider) {
    return new ReweAppRepository_Factory(
        reweAppInterfaceProvider,
        bizInterfaceProvider,
        reweDatabaseManagerProvider,
        sharedPrefsProvider);
  }

  /**
   * Lets callers build a repository from values they already hold; argument order follows the
   * ReweAppRepository constructor.
   */
  public static ReweAppRepository newInstance(
      ReweAppInterface reweAppInterface,
      BizInterfaceClient bizInterfaceClient,
      REDatabaseManager reweDatabaseManager,
      RxSharedPreferences sharedPrefs) {
    return new ReweAppRepository(
        reweAppInterface, bizInterfaceClient, reweDatabaseManager, sharedPrefs);
  }
}
