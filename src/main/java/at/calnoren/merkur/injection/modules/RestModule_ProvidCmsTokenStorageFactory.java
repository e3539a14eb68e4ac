/*
 * Dagger factory that builds a TokenStorage for CmsToken values from SharedPreferences: get asks
 * its provider for preferences and passes them to RestModule.providCmsTokenStorage.
 */
package at.calnoren.merkur.injection.modules;

import android.content.SharedPreferences;

import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvidCmsTokenStorageFactory implements Factory<TokenStorage<CmsToken>> {
  private final RestModule module;

  /**
   * Kept as a provider, so the preferences are resolved only when get runs, and again on each
   * later call.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public RestModule_ProvidCmsTokenStorageFactory(RestModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenStorage<CmsToken> get() {
    return providCmsTokenStorage(module, preferencesProvider.get());
  }

  public static RestModule_ProvidCmsTokenStorageFactory create(RestModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new RestModule_ProvidCmsTokenStorageFactory(module, preferencesProvider);
  }

  public static TokenStorage<CmsToken> providCmsTokenStorage(RestModule instance,
      SharedPreferences preferences) {
    // The module must return a storage object; a null makes checkNotNull throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providCmsTokenStorage(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
