/*
 * Supplies the plain OkHttpClient. get() fetches an HttpLoggingInterceptor and passes it to
 * RestModule.provideHttpClient, and no token interceptor or authenticator is passed in.
 */
package at.calnoren.merkur.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    private final RestModule module;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    public RestModule_ProvideHttpClientFactory(RestModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The module is called again on every get(), so whether clients are shared depends on how
        // this factory is used, not on this class.
        return provideHttpClient(module, interceptorProvider.get());
    }

    public static RestModule_ProvideHttpClientFactory create(RestModule module, Provider<HttpLoggingInterceptor> interceptorProvider) {
        return new RestModule_ProvideHttpClientFactory(module, interceptorProvider);
    }

    public static OkHttpClient provideHttpClient(RestModule instance, HttpLoggingInterceptor interceptor) {
        // If the module yields null, this throws NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance.provideHttpClient(interceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
