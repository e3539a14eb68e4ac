/*
 * Creates a CmsTokenInterceptor by fetching the CMS token storage and a CmsAuthInterface from
 * providers and passing them to RestModule.provideCmsTokenInterceptor. Its dependencies are
 * identical to those of the CMS token authenticator factory. The constructor only stores the three
 * references, and all resolution happens per get() call through the static helper, which also
 * rejects a null result.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.CmsTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideCmsTokenInterceptorFactory implements Factory<CmsTokenInterceptor> {
  private final RestModule module;
  private final Provider<TokenStorage<CmsToken>> tokenStorageProvider;
  private final Provider<CmsAuthInterface> oAuthRestInterfaceProvider;

  public RestModule_ProvideCmsTokenInterceptorFactory(RestModule module, Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> oAuthRestInterfaceProvider) {  
    this.module = module;  
    this.tokenStorageProvider = tokenStorageProvider;  
    this.oAuthRestInterfaceProvider = oAuthRestInterfaceProvider;  
  }

  @Override
  public CmsTokenInterceptor get() {  
    // The storage provider is called before the auth-interface provider on every get(), following
    // Java's left-to-right argument evaluation.
    return provideCmsTokenInterceptor(module, tokenStorageProvider.get(), oAuthRestInterfaceProvider.get());  
  }

  public static RestModule_ProvideCmsTokenInterceptorFactory create(RestModule module, Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> oAuthRestInterfaceProvider) {  
    return new RestModule_ProvideCmsTokenInterceptorFactory(module, tokenStorageProvider, oAuthRestInterfaceProvider);  
  }

  public static CmsTokenInterceptor provideCmsTokenInterceptor(RestModule instance, TokenStorage<CmsToken> storage, CmsAuthInterface cai) {  
    return Preconditions.checkNotNull(instance.provideCmsTokenInterceptor(storage, cai), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
