/*
 * Dagger factory that returns the REDataManager from DatabaseModule. It needs no other dependency
 * and calls the module again on every get.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.legacy.interfaces.data.REDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideREDataManagerFactory implements Factory<REDataManager> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideREDataManagerFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public REDataManager get() {
    return provideREDataManager(module);
  }

  public static DatabaseModule_ProvideREDataManagerFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideREDataManagerFactory(module);
  }

  public static REDataManager provideREDataManager(DatabaseModule instance) {
    // If the module returns null, this throws a NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(instance.provideREDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
