/*
 * Dagger factory for REDatabaseManager that gets an REDatabaseHelper from its provider and passes
 * it to DatabaseModule.provideReweDatabaseManager. It mirrors the DatabaseManager factory for the
 * RE types.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideReweDatabaseManagerFactory implements Factory<REDatabaseManager> {
  private final DatabaseModule module;

  /**
   * Held as a provider rather than a helper, so the helper is resolved only when get runs.
   */
  private final Provider<REDatabaseHelper> databaseHelperProvider;

  public DatabaseModule_ProvideReweDatabaseManagerFactory(DatabaseModule module,
      Provider<REDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public REDatabaseManager get() {
    // The helper is fetched again on each call.
    return provideReweDatabaseManager(module, databaseHelperProvider.get());
  }

  public static DatabaseModule_ProvideReweDatabaseManagerFactory create(DatabaseModule module,
      Provider<REDatabaseHelper> databaseHelperProvider) {
    return new DatabaseModule_ProvideReweDatabaseManagerFactory(module, databaseHelperProvider);
  }

  public static REDatabaseManager provideReweDatabaseManager(DatabaseModule instance,
      REDatabaseHelper databaseHelper) {
    // A null manager from the module is rejected with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideReweDatabaseManager(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
