/*
 * Dagger factory for BizInterfaceClient that combines an OkHttpClient and a Retrofit
 * Converter.Factory. Each is taken from its own provider, and both are handed to
 * RestModule.provideBizInterfaceWithClientToken.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideBizInterfaceWithClientTokenFactory implements Factory<BizInterfaceClient> {
  private final RestModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideBizInterfaceWithClientTokenFactory(RestModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public BizInterfaceClient get() {
    // The client is requested before the converter factory, and both providers are queried again
    // on every call, so no client is cached here.
    return provideBizInterfaceWithClientToken(module, clientProvider.get(), converterFactoryProvider.get());
  }

  public static RestModule_ProvideBizInterfaceWithClientTokenFactory create(RestModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    return new RestModule_ProvideBizInterfaceWithClientTokenFactory(module, clientProvider, converterFactoryProvider);
  }

  /**
   * This static form lets callers build the client from ready values without creating a factory
   * object.
   */
  public static BizInterfaceClient provideBizInterfaceWithClientToken(RestModule instance,
      OkHttpClient client, Converter.Factory converterFactory) {
    // A null from the module ends in a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideBizInterfaceWithClientToken(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
