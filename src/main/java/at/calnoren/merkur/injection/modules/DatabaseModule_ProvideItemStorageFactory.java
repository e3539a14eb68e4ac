/*
 * Dagger factory that builds the IImageStorage from a Glide RequestManager: get pulls the manager
 * from its provider and hands it to DatabaseModule.provideItemStorage.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.storage.IImageStorage;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideItemStorageFactory implements Factory<IImageStorage> {
  private final DatabaseModule module;

  private final Provider<RequestManager> glideProvider;

  public DatabaseModule_ProvideItemStorageFactory(DatabaseModule module,
      Provider<RequestManager> glideProvider) {
    this.module = module;
    this.glideProvider = glideProvider;
  }

  @Override
  public IImageStorage get() {
    // Nothing is cached here; each call repeats both the provider lookup and the module call.
    return provideItemStorage(module, glideProvider.get());
  }

  public static DatabaseModule_ProvideItemStorageFactory create(DatabaseModule module,
      Provider<RequestManager> glideProvider) {
    return new DatabaseModule_ProvideItemStorageFactory(module, glideProvider);
  }

  public static IImageStorage provideItemStorage(DatabaseModule instance, RequestManager glide) {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideItemStorage(glide), "Cannot return null from a non-@Nullable @Provides method");
  }
}
