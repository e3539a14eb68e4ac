/*
 * Supplies CmsTokenInterceptor objects to Dagger. get() asks the TokenStorage<CmsToken> provider
 * and the CmsAuthInterface provider for values and builds the interceptor from them through
 * newInstance. CmsTokenAuthenticator_Factory in this package takes the same two dependency types.
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CmsTokenInterceptor_Factory implements Factory<CmsTokenInterceptor> {
  private final Provider<TokenStorage<CmsToken>> tokenStorageProvider;

  private final Provider<CmsAuthInterface> cmsAuthInterfaceProvider;

  public CmsTokenInterceptor_Factory(Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> cmsAuthInterfaceProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.cmsAuthInterfaceProvider = cmsAuthInterfaceProvider;
  }

  @Override public CmsTokenInterceptor get() {
    return newInstance(tokenStorageProvider.get(), cmsAuthInterfaceProvider.get());
  }

  public static CmsTokenInterceptor_Factory create(Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> cmsAuthInterfaceProvider) {
    return new CmsTokenInterceptor_Factory(tokenStorageProvider, cmsAuthInterfaceProvider);
  }

  /**
   * Static constructor wrapper that can be called without any providers; it takes the storage
   * first and the auth interface second.
   */
  public static CmsTokenInterceptor newInstance(TokenStorage<CmsToken> tokenStorage, CmsAuthInterface cmsAuthInterface) {
    return new CmsTokenInterceptor(tokenStorage, cmsAuthInterface);
  }
}
