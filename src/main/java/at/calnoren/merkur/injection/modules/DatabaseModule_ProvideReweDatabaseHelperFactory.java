/*
 * Dagger factory that returns the REDatabaseHelper from DatabaseModule.provideReweDatabaseHelper.
 * The REDatabaseManager factory receives this type through a provider.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideReweDatabaseHelperFactory implements Factory<REDatabaseHelper> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideReweDatabaseHelperFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public REDatabaseHelper get() {
    // Each get call invokes the module anew, so this class on its own does not hand out one shared
    // helper.
    return provideReweDatabaseHelper(module);
  }

  public static DatabaseModule_ProvideReweDatabaseHelperFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideReweDatabaseHelperFactory(module);
  }

  public static REDatabaseHelper provideReweDatabaseHelper(DatabaseModule instance) {
    // A null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideReweDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
