/*
 * Supplies a CmsInterface by taking an OkHttpClient and a Converter.Factory from providers and
 * passing them to RestModule.provideCmsInterface. It has the same shape as the CMS auth-interface
 * factory, taking the same two dependency types, but calls a different module method. No state
 * beyond the three final references is kept, and each get() call repeats the whole lookup.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.rest.interfaces.CmsInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RestModule_ProvideCmsInterfaceFactory implements Factory<CmsInterface> {
  private final RestModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;

  public RestModule_ProvideCmsInterfaceFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    this.module = module;  
    this.clientProvider = clientProvider;  
    this.converterFactoryProvider = converterFactoryProvider;  
  }

  @Override
  public CmsInterface get() {  
    // Nothing is memoised here, so two get() calls invoke the module method twice unless the
    // surrounding binding caches this factory's output.
    return provideCmsInterface(module, clientProvider.get(), converterFactoryProvider.get());  
  }

  public static RestModule_ProvideCmsInterfaceFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {  
    return new RestModule_ProvideCmsInterfaceFactory(module, clientProvider, converterFactoryProvider);  
  }

  public static CmsInterface provideCmsInterface(RestModule instance, OkHttpClient client, Converter.Factory converterFactory) {  
    return Preconditions.checkNotNull(instance.provideCmsInterface(client, converterFactory), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
