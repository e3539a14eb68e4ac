/*
 * Supplies an OkHttpClient for client-token requests. It resolves a
 * ClientAccessTokenAuthenticator, a ClientAccessTokenInterceptor and a logging interceptor, then
 * passes all three to RestModule.provideHttpClientWithClientAuthentication. Several factories
 * beside it also produce OkHttpClient, so this class does not decide which client a consumer gets;
 * that is settled where the factories are wired. Each get() builds through the module again, and a
 * null client is refused.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideHttpClientWithClientAuthenticationFactory implements Factory<OkHttpClient> {
    private final RestModule module;
    /**
     * Provider for the authenticator handed to the module; it is called only inside get().
     */
    private final Provider<ClientAccessTokenAuthenticator> clientAccessTokenAuthenticatorProvider;
    private final Provider<ClientAccessTokenInterceptor> clientAccessTokenInterceptorProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public RestModule_ProvideHttpClientWithClientAuthenticationFactory(RestModule module
            , Provider<ClientAccessTokenAuthenticator> clientAccessTokenAuthenticatorProvider
            , Provider<ClientAccessTokenInterceptor> clientAccessTokenInterceptorProvider
            , Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        // Only stores references and calls no provider, so the factory can be wired before its
        // dependencies can produce objects.
        this.module = module;
        this.clientAccessTokenAuthenticatorProvider = clientAccessTokenAuthenticatorProvider;
        this.clientAccessTokenInterceptorProvider = clientAccessTokenInterceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The providers run in argument order: authenticator first, then the token interceptor,
        // then logging. If one throws, the later ones and the module call are skipped.
        return provideHttpClientWithClientAuthentication(module, clientAccessTokenAuthenticatorProvider.get(), clientAccessTokenInterceptorProvider.get(), loggingInterceptorProvider.get());
    }

    public static RestModule_ProvideHttpClientWithClientAuthenticationFactory create(RestModule module
            , Provider<ClientAccessTokenAuthenticator> clientAccessTokenAuthenticatorProvider
            , Provider<ClientAccessTokenInterceptor> clientAccessTokenInterceptorProvider
            , Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new RestModule_ProvideHttpClientWithClientAuthenticationFactory(module
                , clientAccessTokenAuthenticatorProvider
                , clientAccessTokenInterceptorProvider
                , loggingInterceptorProvider);
    }

    public static OkHttpClient provideHttpClientWithClientAuthentication(RestModule instance
            , ClientAccessTokenAuthenticator clientAccessTokenAuthenticator
            , ClientAccessTokenInterceptor clientAccessTokenInterceptor
            , HttpLoggingInterceptor loggingInterceptor) {
        // A null client from the module is replaced by a NullPointerException with the fixed
        // message.
        return Preconditions.checkNotNull(instance.provideHttpClientWithClientAuthentication(clientAccessTokenAuthenticator, clientAccessTokenInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
