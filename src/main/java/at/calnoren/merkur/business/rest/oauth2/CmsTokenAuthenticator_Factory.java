/*
 * Supplies CmsTokenAuthenticator objects to Dagger. Each get() call pulls a TokenStorage<CmsToken>
 * and a CmsAuthInterface from the two providers and passes them to the constructor via
 * newInstance. create() and the constructor only store the providers, so nothing is resolved
 * before get().
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CmsTokenAuthenticator_Factory implements Factory<CmsTokenAuthenticator> {
  private final Provider<TokenStorage<CmsToken>> tokenStorageProvider;

  private final Provider<CmsAuthInterface> authInterfaceProvider;

  public CmsTokenAuthenticator_Factory(Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> authInterfaceProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.authInterfaceProvider = authInterfaceProvider;
  }

  /**
   * Each call yields a new CmsTokenAuthenticator; whether the storage behind it is shared depends
   * on the provider.
   */
  @Override public CmsTokenAuthenticator get() {
    return newInstance(tokenStorageProvider.get(), authInterfaceProvider.get());
  }

  public static CmsTokenAuthenticator_Factory create(Provider<TokenStorage<CmsToken>> tokenStorageProvider, Provider<CmsAuthInterface> authInterfaceProvider) {
    return new CmsTokenAuthenticator_Factory(tokenStorageProvider, authInterfaceProvider);
  }

  public static CmsTokenAuthenticator newInstance(TokenStorage<CmsToken> tokenStorage, CmsAuthInterface authInterface) {
    return new CmsTokenAuthenticator(tokenStorage, authInterface);
  }
}
