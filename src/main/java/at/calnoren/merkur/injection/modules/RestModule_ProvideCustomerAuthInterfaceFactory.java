/*
 * Provides a CustomerAuthInterface from an OkHttpClient and a Converter.Factory, both resolved
 * from providers and passed to RestModule.provideCustomerAuthInterface. The customer-token
 * authenticator factory takes a Provider<CustomerAuthInterface> as its last dependency, which this
 * class can fill. Each get() repeats the lookup and the null check, and the module reference stays
 * fixed from construction.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideCustomerAuthInterfaceFactory implements Factory<CustomerAuthInterface> {
  private final RestModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideCustomerAuthInterfaceFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    this.module = module;  
    this.clientProvider = clientProvider;  
    this.converterFactoryProvider = converterFactoryProvider;  
  }

  @Override
  public CustomerAuthInterface get() {  
    return provideCustomerAuthInterface(module, clientProvider.get(), converterFactoryProvider.get());  
  }

  public static RestModule_ProvideCustomerAuthInterfaceFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    return new RestModule_ProvideCustomerAuthInterfaceFactory(module, clientProvider, converterFactoryProvider);  
  }

  public static CustomerAuthInterface provideCustomerAuthInterface(RestModule instance, OkHttpClient client, Converter.Factory converterFactory) {  
    // If the module method returns null, checkNotNull throws a NullPointerException carrying the
    // message below, so callers never get null from here.
    return Preconditions.checkNotNull(instance.provideCustomerAuthInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
