/*
 * Supplies the HttpLoggingInterceptor that the plain, client, customer, CMS and legacy CMS client
 * factories each take as an input. It needs nothing but the module, so create() takes no
 * providers, and every get() calls RestModule.provideLoggingInterceptor again.
 */
package at.calnoren.merkur.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class RestModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final RestModule module;

    public RestModule_ProvideLoggingInterceptorFactory(RestModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor(module);
    }

    public static RestModule_ProvideLoggingInterceptorFactory create(RestModule module) {
        return new RestModule_ProvideLoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor provideLoggingInterceptor(RestModule instance) {
        // NullPointerException with the fixed message if the module returns null.
        return Preconditions.checkNotNull(instance.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
