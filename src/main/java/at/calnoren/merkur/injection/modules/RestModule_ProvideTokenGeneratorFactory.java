/*
 * Supplies the TokenGenerator that the legacy CMS token interceptor factory needs. It takes only
 * the module, so every get() calls RestModule.provideTokenGenerator again with no arguments.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.legacy.interfaces.util.TokenGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideTokenGeneratorFactory implements Factory<TokenGenerator> {
    private final RestModule module;

    public RestModule_ProvideTokenGeneratorFactory(RestModule module) {
        this.module = module;
    }

    @Override
    public TokenGenerator get() {
        return provideTokenGenerator(module);
    }

    public static RestModule_ProvideTokenGeneratorFactory create(RestModule module) {
        return new RestModule_ProvideTokenGeneratorFactory(module);
    }

    public static TokenGenerator provideTokenGenerator(RestModule instance) {
        // Throws NullPointerException with the fixed message rather than return a null generator.
        return Preconditions.checkNotNull(instance.provideTokenGenerator(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
