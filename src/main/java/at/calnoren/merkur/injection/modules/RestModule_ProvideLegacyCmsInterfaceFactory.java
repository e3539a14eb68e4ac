/*
 * Supplies a LegacyCmsInterface by giving an OkHttpClient and a Retrofit Converter.Factory to
 * RestModule.provideLegacyCmsInterface. The client provider is typed as a plain OkHttpClient, so
 * whoever calls create() decides which of the client factories feeds it. Each get() resolves both
 * providers, client first, and calls the module again.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.LegacyCmsInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideLegacyCmsInterfaceFactory implements Factory<LegacyCmsInterface> {
    private final RestModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;

    public RestModule_ProvideLegacyCmsInterfaceFactory(RestModule module
            , Provider<OkHttpClient> clientProvider
            , Provider<Converter.Factory> converterFactoryProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public LegacyCmsInterface get() {
        return provideLegacyCmsInterface(module, clientProvider.get(), converterFactoryProvider.get());
    }

    /**
     * The parameter named client is itself a provider and is stored in clientProvider; nothing is
     * resolved at this point.
     */
    public static RestModule_ProvideLegacyCmsInterfaceFactory create(RestModule module
            , Provider<OkHttpClient> client
            , Provider<Converter.Factory> converterFactoryProvider) {
        return new RestModule_ProvideLegacyCmsInterfaceFactory(module, client, converterFactoryProvider);
    }

    public static LegacyCmsInterface provideLegacyCmsInterface(RestModule instance
            , OkHttpClient client
            , Converter.Factory converterFactory) {
        // Throws NullPointerException with the fixed message if the module returns null.
        return Preconditions.checkNotNull(instance.provideLegacyCmsInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
