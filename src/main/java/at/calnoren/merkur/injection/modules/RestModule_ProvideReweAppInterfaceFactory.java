/*
 * Supplies the app REST interface by handing an OkHttpClient and a Retrofit Converter.Factory to
 * the module's matching provide method. It has the same shape as the legacy CMS interface factory
 * and differs only in the type it produces and the module method it calls. Both providers are
 * resolved, client first, on every get().
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.ReweAppInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideReweAppInterfaceFactory implements Factory<ReweAppInterface> {
    private final RestModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;

    public RestModule_ProvideReweAppInterfaceFactory(RestModule module
            , Provider<OkHttpClient> clientProvider
            , Provider<Converter.Factory> converterFactoryProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public ReweAppInterface get() {
        return provideReweAppInterface(module, clientProvider.get(), converterFactoryProvider.get());
    }

    /**
     * The parameter named client is a Provider and is stored as clientProvider; it is not called
     * here.
     */
    public static RestModule_ProvideReweAppInterfaceFactory create(RestModule module
            , Provider<OkHttpClient> client
            , Provider<Converter.Factory> converterFactoryProvider) {
        return new RestModule_ProvideReweAppInterfaceFactory(module, client, converterFactoryProvider);
    }

    public static ReweAppInterface provideReweAppInterface(RestModule instance
            , OkHttpClient client
            , Converter.Factory converterFactory) {
        // A null interface from the module becomes a NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance.provideReweAppInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
