/*
 * Supplies an OkHttpClient for the legacy CMS path from two inputs, a LegacyCmsTokenInterceptor
 * and a logging interceptor, passed to RestModule.provideHttpClientWithLegacyCmsAuthentication.
 * Unlike the client, customer and CMS variants, it passes in no authenticator. The interceptor
 * type matches what RestModule_ProvideLegacyCmsTokenInterceptorFactory produces, which in turn
 * needs a TokenGenerator. The client is rebuilt on each get(), and a null result is refused.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.oauth2.LegacyCmsTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory implements
        Factory<OkHttpClient> {
    private final RestModule module;

    /**
     * Only this provider carries the legacy token logic into the client. No authenticator field
     * exists here.
     */
    private final Provider<LegacyCmsTokenInterceptor> legacyCmsAuthInterceptorProvider;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory(RestModule module,
            Provider<LegacyCmsTokenInterceptor> legacyCmsAuthInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = module;
        this.legacyCmsAuthInterceptorProvider = legacyCmsAuthInterceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The interceptor is resolved before the logging interceptor. An exception from the first
        // skips the second and the module call.
        return provideHttpClientWithLegacyCmsAuthentication(module,
                legacyCmsAuthInterceptorProvider.get(),
                loggingInterceptorProvider.get());
    }

    public static RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory create(RestModule module,
            Provider<LegacyCmsTokenInterceptor> legacyCmsAuthInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory(module,
                legacyCmsAuthInterceptorProvider, loggingInterceptorProvider);
    }

    public static OkHttpClient provideHttpClientWithLegacyCmsAuthentication(RestModule instance,
            LegacyCmsTokenInterceptor legacyCmsAuthInterceptor,
            HttpLoggingInterceptor loggingInterceptor) {
        // A null client from the module becomes a NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance
                        .provideHttpClientWithLegacyCmsAuthentication(
                                legacyCmsAuthInterceptor,
                                loggingInterceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
