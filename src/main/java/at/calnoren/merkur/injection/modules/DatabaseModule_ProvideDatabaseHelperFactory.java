/*
 * Dagger factory that returns the DatabaseHelper made by DatabaseModule. The database manager
 * factory takes this type through its provider.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideDatabaseHelperFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DatabaseHelper get() {
    return provideDatabaseHelper(module);
  }

  public static DatabaseModule_ProvideDatabaseHelperFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideDatabaseHelperFactory(module);
  }

  public static DatabaseHelper provideDatabaseHelper(DatabaseModule instance) {
    // The module method must not return null; if it does, checkNotNull throws with this message.
    return Preconditions.checkNotNull(instance.provideDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
