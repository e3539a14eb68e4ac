/*
 * Turns a Gson instance from a provider into a Retrofit Converter.Factory via
 * RestModule.provideConverterFactory. Several factories in this package take a
 * Provider<Converter.Factory> when they build their REST interfaces, which this class can satisfy
 * as a Factory.
 */
package at.calnoren.merkur.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class RestModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  private final RestModule module;
  private final Provider<Gson> gsonProvider;

  public RestModule_ProvideConverterFactoryFactory(RestModule module, Provider<Gson> gsonProvider) {  
    this.module = module;  
    this.gsonProvider = gsonProvider;  
  }

  @Override
  public Converter.Factory get() {  
    // Gson is fetched again on each call; a null module result is rejected in the static helper.
    return provideConverterFactory(module, gsonProvider.get());  
  }

  public static RestModule_ProvideConverterFactoryFactory create(RestModule module, Provider<Gson> gsonProvider) {  
    return new RestModule_ProvideConverterFactoryFactory(module, gsonProvider);  
  }

  public static Converter.Factory provideConverterFactory(RestModule instance, Gson gson) {  
    return Preconditions.checkNotNull(instance.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
