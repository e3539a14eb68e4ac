/*
 * Dagger factory for REDatabaseManager: get() asks its provider for a REDatabaseHelper and
 * constructs a new manager on each call, keeping no instance itself.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class REDatabaseManager_Factory implements Factory<REDatabaseManager> {
  private final Provider<REDatabaseHelper> reweDatabaseHelperProvider;

  public REDatabaseManager_Factory(Provider<REDatabaseHelper> reweDatabaseHelperProvider) {  
    this.reweDatabaseHelperProvider = reweDatabaseHelperProvider;
  }

  @Override
  public REDatabaseManager get() {  
    return newInstance(reweDatabaseHelperProvider.get());
  }

  public static REDatabaseManager_Factory create(Provider<REDatabaseHelper> reweDatabaseHelperProvider) {  
    return new REDatabaseManager_Factory(reweDatabaseHelperProvider);
  }

  /** Proxies {@link REDatabaseManager#REDatabaseManager(REDatabaseHelper)}*/
  public static REDatabaseManager newInstance(REDatabaseHelper reweDatabaseHelper) {
    return new REDatabaseManager(reweDatabaseHelper);
  }
}
