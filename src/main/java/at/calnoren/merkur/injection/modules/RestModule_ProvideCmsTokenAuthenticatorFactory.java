/*
 * Produces a CmsTokenAuthenticator from a TokenStorage of CmsToken values and a CmsAuthInterface,
 * both obtained lazily from providers inside get(). It mirrors the CMS token interceptor factory,
 * which takes the same two inputs, so both can work on one token storage when the providers share
 * instances. The static helper makes the module call and throws instead of returning null.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.CmsTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideCmsTokenAuthenticatorFactory implements Factory<CmsTokenAuthenticator> {
  private final RestModule module;
  private final Provider<TokenStorage<CmsToken>> tokenStorageProvider;
  /**
   * Supplies the CmsAuthInterface passed to the module as its second argument.
   */
  private final Provider<CmsAuthInterface> oAuthRestInterfaceProvider;

  public RestModule_ProvideCmsTokenAuthenticatorFactory(RestModule module, Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> oAuthRestInterfaceProvider) {  
    this.module = module;  
    this.tokenStorageProvider = tokenStorageProvider;  
    this.oAuthRestInterfaceProvider = oAuthRestInterfaceProvider;  
  }

  @Override
  public CmsTokenAuthenticator get() {  
    return provideCmsTokenAuthenticator(module, tokenStorageProvider.get(), oAuthRestInterfaceProvider.get());  
  }

  public static RestModule_ProvideCmsTokenAuthenticatorFactory create(RestModule module, Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> oAuthRestInterfaceProvider) {  
    return new RestModule_ProvideCmsTokenAuthenticatorFactory(module, tokenStorageProvider, oAuthRestInterfaceProvider);  
  }

  public static CmsTokenAuthenticator provideCmsTokenAuthenticator(RestModule instance, TokenStorage<CmsToken> storage, CmsAuthInterface cai) {  
    // The storage argument is first and the auth interface second; the null check turns a null
    // result into a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideCmsTokenAuthenticator(storage, cai), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
