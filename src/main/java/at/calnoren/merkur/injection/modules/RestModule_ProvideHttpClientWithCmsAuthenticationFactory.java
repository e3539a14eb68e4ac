/*
 * Supplies an OkHttpClient for CMS requests. get() resolves a CmsTokenAuthenticator, a
 * CmsTokenInterceptor and a logging interceptor and passes them to
 * RestModule.provideHttpClientWithCmsAuthentication. The static create() wires the factory from
 * providers, while the static provide method calls the module with objects that already exist.
 * Each call builds through the module again, and a null result is refused.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.oauth2.CmsTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.CmsTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideHttpClientWithCmsAuthenticationFactory implements
        Factory<OkHttpClient> {
    private final RestModule module;

    private final Provider<CmsTokenAuthenticator> cmsAuthenticatorProvider;

    private final Provider<CmsTokenInterceptor> cmsAuthInterceptorProvider;

    /**
     * Despite its general name, this provider only feeds the logging interceptor argument; the CMS
     * interceptor comes from cmsAuthInterceptorProvider.
     */
    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    public RestModule_ProvideHttpClientWithCmsAuthenticationFactory(RestModule module,
            Provider<CmsTokenAuthenticator> cmsAuthenticatorProvider,
            Provider<CmsTokenInterceptor> cmsAuthInterceptorProvider,
            Provider<HttpLoggingInterceptor> interceptorProvider) {
        this.module = module;
        this.cmsAuthenticatorProvider = cmsAuthenticatorProvider;
        this.cmsAuthInterceptorProvider = cmsAuthInterceptorProvider;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Arguments are evaluated left to right: authenticator, CMS interceptor, logging
        // interceptor, then the module. An exception in an earlier provider stops the rest.
        return provideHttpClientWithCmsAuthentication(module,
                cmsAuthenticatorProvider.get(),
                cmsAuthInterceptorProvider.get(),
                interceptorProvider.get());
    }

    public static RestModule_ProvideHttpClientWithCmsAuthenticationFactory create(RestModule module,
            Provider<CmsTokenAuthenticator> cmsAuthenticatorProvider,
            Provider<CmsTokenInterceptor> cmsAuthInterceptorProvider,
            Provider<HttpLoggingInterceptor> interceptorProvider) {
        return new RestModule_ProvideHttpClientWithCmsAuthenticationFactory(module,
                cmsAuthenticatorProvider, cmsAuthInterceptorProvider,
                interceptorProvider);
    }

    public static OkHttpClient provideHttpClientWithCmsAuthentication(RestModule instance,
            CmsTokenAuthenticator cmsAuthenticator,
            CmsTokenInterceptor cmsAuthInterceptor,
            HttpLoggingInterceptor interceptor) {
        // A null client from the module raises NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance
                        .provideHttpClientWithCmsAuthentication(
                                cmsAuthenticator,
                                cmsAuthInterceptor,
                                interceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
