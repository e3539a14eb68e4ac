/*
 * Supplies an OkHttpClient for customer-token requests. get() obtains a
 * CustomerAccessTokenAuthenticator, a CustomerAccessTokenInterceptor and a logging interceptor,
 * and passes them to RestModule.provideHttpClientWithCustomerAuthentication. The interceptor is of
 * the type made by RestModule_ProvideCustomerTokenInterceptorFactory, and a Dagger Factory is also
 * a Provider, so that factory can serve as customerAccessTokenInterceptorProvider. Nothing is
 * cached here, and a null client is rejected.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideHttpClientWithCustomerAuthenticationFactory implements Factory<OkHttpClient> {
    private final RestModule module;
    private final Provider<CustomerAccessTokenAuthenticator> customerAccessTokenAuthenticatorProvider;
    /**
     * Provider for the interceptor. When it is the customer token interceptor factory, each get()
     * here also runs that factory's four providers.
     */
    private final Provider<CustomerAccessTokenInterceptor> customerAccessTokenInterceptorProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public RestModule_ProvideHttpClientWithCustomerAuthenticationFactory(RestModule module
            , Provider<CustomerAccessTokenAuthenticator> customerAccessTokenAuthenticatorProvider
            , Provider<CustomerAccessTokenInterceptor> customerAccessTokenInterceptorProvider
            , Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = module;
        this.customerAccessTokenAuthenticatorProvider = customerAccessTokenAuthenticatorProvider;
        this.customerAccessTokenInterceptorProvider = customerAccessTokenInterceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The three providers are called in argument order on every get(). An exception from one
        // skips the remaining providers and the module call.
        return provideHttpClientWithCustomerAuthentication(module, customerAccessTokenAuthenticatorProvider.get(), customerAccessTokenInterceptorProvider.get(), loggingInterceptorProvider.get());
    }

    public static RestModule_ProvideHttpClientWithCustomerAuthenticationFactory create(RestModule module
            , Provider<CustomerAccessTokenAuthenticator> customerAccessTokenAuthenticatorProvider
            , Provider<CustomerAccessTokenInterceptor> customerAccessTokenInterceptorProvider
            , Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new RestModule_ProvideHttpClientWithCustomerAuthenticationFactory(module
                , customerAccessTokenAuthenticatorProvider
                , customerAccessTokenInterceptorProvider
                , loggingInterceptorProvider);
    }

    public static OkHttpClient provideHttpClientWithCustomerAuthentication(RestModule instance
            , CustomerAccessTokenAuthenticator customerAccessTokenAuthenticator
            , CustomerAccessTokenInterceptor customerAccessTokenInterceptor
            , HttpLoggingInterceptor loggingInterceptor) {
        // NullPointerException with the fixed message if the module returns null.
        return Preconditions.checkNotNull(instance.provideHttpClientWithCustomerAuthentication(customerAccessTokenAuthenticator, customerAccessTokenInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
