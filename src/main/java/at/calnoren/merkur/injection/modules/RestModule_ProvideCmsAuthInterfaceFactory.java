/*
 * Provides a CmsAuthInterface by passing an OkHttpClient and a Converter.Factory from providers to
 * RestModule.provideCmsAuthInterface. As a Factory it is also a Provider, so it fits the
 * Provider<CmsAuthInterface> parameters that the CMS token authenticator and interceptor factories
 * in this package accept. Each get() resolves both dependencies again and returns the module's
 * result after a null check.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideCmsAuthInterfaceFactory implements Factory<CmsAuthInterface> {
  private final RestModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideCmsAuthInterfaceFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    this.module = module;  
    this.clientProvider = clientProvider;  
    this.converterFactoryProvider = converterFactoryProvider;  
  }

  @Override
  public CmsAuthInterface get() {  
    return provideCmsAuthInterface(module, clientProvider.get(), converterFactoryProvider.get());  
  }

  public static RestModule_ProvideCmsAuthInterfaceFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    return new RestModule_ProvideCmsAuthInterfaceFactory(module, clientProvider, converterFactoryProvider);  
  }

  public static CmsAuthInterface provideCmsAuthInterface(RestModule instance, OkHttpClient client, Converter.Factory converterFactory) {  
    // The client comes first and the converter second, matching the module method's parameter
    // order. A null result is turned into a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideCmsAuthInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
