/*
 * Supplies a TokenStorage<CustomerToken> by handing a SharedPreferences instance from its provider
 * to RestModule.provideCustomerTokenStorage. It calls the module again on every get() and rejects
 * a null result. Its product matches the customerTokenStorageProvider type expected by the
 * customer token interceptor factory.
 */
package at.calnoren.merkur.injection.modules;

import android.content.SharedPreferences;

import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideCustomerTokenStorageFactory implements Factory<TokenStorage<CustomerToken>> {
    private final RestModule module;
    private final Provider<SharedPreferences> preferencesProvider;

    public RestModule_ProvideCustomerTokenStorageFactory(RestModule module
            , Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public TokenStorage<CustomerToken> get() {
        // The preferences provider is asked on each call, so the storage is built over whatever
        // SharedPreferences instance that provider returns at that moment.
        return provideCustomerTokenStorage(module, preferencesProvider.get());
    }

    public static RestModule_ProvideCustomerTokenStorageFactory create(RestModule module
            , Provider<SharedPreferences> preferencesProvider) {
        return new RestModule_ProvideCustomerTokenStorageFactory(module, preferencesProvider);
    }

    public static TokenStorage<CustomerToken> provideCustomerTokenStorage(RestModule instance
            , SharedPreferences preferences) {
        // A null storage from the module becomes a NullPointerException carrying the fixed message
        // instead of being returned.
        return Preconditions.checkNotNull(instance.provideCustomerTokenStorage(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
