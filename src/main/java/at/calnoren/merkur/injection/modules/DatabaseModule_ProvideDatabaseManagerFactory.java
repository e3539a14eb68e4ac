/*
 * Dagger factory for DatabaseManager that chains two steps: it asks its DatabaseHelper provider
 * for a helper, then passes that helper to DatabaseModule.provideDatabaseManager.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.DatabaseHelper;
import at.calnoren.merkur.business.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final DatabaseModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public DatabaseModule_ProvideDatabaseManagerFactory(DatabaseModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DatabaseManager get() {
    // The helper is fetched on every call, so a new DatabaseHelper reaches the module each time
    // unless the provider itself returns one shared object.
    return provideDatabaseManager(module, databaseHelperProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseManagerFactory create(DatabaseModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new DatabaseModule_ProvideDatabaseManagerFactory(module, databaseHelperProvider);
  }

  public static DatabaseManager provideDatabaseManager(DatabaseModule instance,
      DatabaseHelper databaseHelper) {
    // A null manager from the module ends in a NullPointerException.
    return Preconditions.checkNotNull(instance.provideDatabaseManager(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
