/*
 * Supplies a LegacyCmsTokenInterceptor by passing a TokenGenerator to
 * RestModule.provideLegacyCmsTokenInterceptor. A provider made from
 * RestModule_ProvideTokenGeneratorFactory matches the type of tokenGeneratorProvider. Each get()
 * asks for a generator and builds a new interceptor through the module.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.oauth2.LegacyCmsTokenInterceptor;
import at.calnoren.merkur.legacy.interfaces.util.TokenGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideLegacyCmsTokenInterceptorFactory implements
        Factory<LegacyCmsTokenInterceptor> {
    private final RestModule module;

    private final Provider<TokenGenerator> tokenGeneratorProvider;

    public RestModule_ProvideLegacyCmsTokenInterceptorFactory(RestModule module,
            Provider<TokenGenerator> tokenGeneratorProvider) {
        this.module = module;
        this.tokenGeneratorProvider = tokenGeneratorProvider;
    }

    @Override
    public LegacyCmsTokenInterceptor get() {
        // The generator is fetched on every call, so each interceptor is built with whatever
        // generator the provider returns at that time.
        return provideLegacyCmsTokenInterceptor(module, tokenGeneratorProvider.get());
    }

    public static RestModule_ProvideLegacyCmsTokenInterceptorFactory create(RestModule module,
            Provider<TokenGenerator> tokenGeneratorProvider) {
        return new RestModule_ProvideLegacyCmsTokenInterceptorFactory(module,
                tokenGeneratorProvider);
    }

    public static LegacyCmsTokenInterceptor provideLegacyCmsTokenInterceptor(RestModule instance,
            TokenGenerator tokenGenerator) {
        // A null interceptor from the module raises NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance
                        .provideLegacyCmsTokenInterceptor(tokenGenerator),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
