/*
 * Supplies a ClientAuthInterface by fetching an OkHttpClient and a Converter.Factory from injected
 * providers and passing them to RestModule.provideClientAuthInterface. The module reference and
 * both providers are fixed at construction and read on each get(). get() goes through the static
 * helper, so the null check applies whether the object is requested through Dagger or built by
 * calling that helper directly.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideClientAuthInterfaceFactory implements Factory<ClientAuthInterface> {
  private final RestModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideClientAuthInterfaceFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    this.module = module;  
    this.clientProvider = clientProvider;  
    this.converterFactoryProvider = converterFactoryProvider;  
  }

  @Override
  public ClientAuthInterface get() {  
    return provideClientAuthInterface(module, clientProvider.get(), converterFactoryProvider.get());  
  }

  public static RestModule_ProvideClientAuthInterfaceFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    return new RestModule_ProvideClientAuthInterfaceFactory(module, clientProvider, converterFactoryProvider);  
  }

  public static ClientAuthInterface provideClientAuthInterface(RestModule instance, OkHttpClient client, Converter.Factory converterFactory) {  
    // A null from the module method is not passed on: checkNotNull throws a NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(instance.provideClientAuthInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
