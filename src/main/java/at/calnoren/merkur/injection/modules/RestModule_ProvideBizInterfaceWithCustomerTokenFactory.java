/*
 * Builds a BizInterfaceCustomer on demand by taking an OkHttpClient and a Retrofit
 * Converter.Factory from their providers and passing both to
 * RestModule.provideBizInterfaceWithCustomerToken. The static helper makes that module call and
 * checks the result for null, so get() and any direct caller go through the same path. create()
 * only wraps the constructor.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.BizInterfaceCustomer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideBizInterfaceWithCustomerTokenFactory implements Factory<BizInterfaceCustomer> {
  private final RestModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideBizInterfaceWithCustomerTokenFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    this.module = module;  
    this.clientProvider = clientProvider;  
    this.converterFactoryProvider = converterFactoryProvider;  
  }

  @Override
  public BizInterfaceCustomer get() {  
    // Both providers are queried on every get(), the client first, and this class keeps nothing
    // between calls, so whether the client or converter is reused depends on how those providers
    // are bound.
    return provideBizInterfaceWithCustomerToken(module, clientProvider.get(), converterFactoryProvider.get());  
  }

  public static RestModule_ProvideBizInterfaceWithCustomerTokenFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    return new RestModule_ProvideBizInterfaceWithCustomerTokenFactory(module, clientProvider, converterFactoryProvider);  
  }

  public static BizInterfaceCustomer provideBizInterfaceWithCustomerToken(RestModule instance, OkHttpClient client, Converter.Factory converterFactory) {  
    return Preconditions.checkNotNull(instance.provideBizInterfaceWithCustomerToken(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
