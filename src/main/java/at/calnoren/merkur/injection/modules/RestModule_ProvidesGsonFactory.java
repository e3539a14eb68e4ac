/*
 * Supplies a Gson instance from RestModule.providesGson. It calls the module on each get() and
 * refuses null.
 */
package at.calnoren.merkur.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvidesGsonFactory implements Factory<Gson> {
    private final RestModule module;

    public RestModule_ProvidesGsonFactory(RestModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return providesGson(module);
    }

    public static RestModule_ProvidesGsonFactory create(RestModule module) {
        return new RestModule_ProvidesGsonFactory(module);
    }

    public static Gson providesGson(RestModule instance) {
        // A null Gson from the module raises NullPointerException with the fixed message.
        return Preconditions.checkNotNull(instance.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
