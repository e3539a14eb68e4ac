/*
 * Wraps RestModule.provideClientTokenStorage so that a TokenStorage of ClientToken values is built
 * from SharedPreferences taken from a provider on each get() call. The same null check as in the
 * other factories applies, so a caller going through this class receives either a non-null storage
 * or a NullPointerException.
 */
package at.calnoren.merkur.injection.modules;

import android.content.SharedPreferences;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideClientTokenStorageFactory implements Factory<TokenStorage<ClientToken>> {
  private final RestModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public RestModule_ProvideClientTokenStorageFactory(RestModule module, Provider<SharedPreferences> preferencesProvider) {  
    this.module = module;  
    this.preferencesProvider = preferencesProvider;  
  }

  @Override
  public TokenStorage<ClientToken> get() {  
    // One SharedPreferences lookup per call; this class holds no instance between calls.
    return provideClientTokenStorage(module, preferencesProvider.get());  
  }

  public static RestModule_ProvideClientTokenStorageFactory create(RestModule module, Provider<SharedPreferences> preferencesProvider) {  
    return new RestModule_ProvideClientTokenStorageFactory(module, preferencesProvider);  
  }

  public static TokenStorage<ClientToken> provideClientTokenStorage(RestModule instance, SharedPreferences preferences) {  
    return Preconditions.checkNotNull(instance.provideClientTokenStorage(preferences), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
