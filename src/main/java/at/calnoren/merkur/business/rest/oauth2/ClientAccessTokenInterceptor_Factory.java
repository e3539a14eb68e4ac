/*
 * Supplies ClientAccessTokenInterceptor objects to Dagger. Each get() call takes a
 * TokenStorage<ClientToken> and a ClientAuthInterface from the stored providers and passes them
 * through newInstance to the constructor. create() merely stores the providers, so resolution
 * waits until get().
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientAccessTokenInterceptor_Factory implements Factory<ClientAccessTokenInterceptor> {
  private final Provider<TokenStorage<ClientToken>> tokenStorageProvider;

  private final Provider<ClientAuthInterface> clientAuthInterfaceProvider;

  public ClientAccessTokenInterceptor_Factory(Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.clientAuthInterfaceProvider = clientAuthInterfaceProvider;
  }

  @Override public ClientAccessTokenInterceptor get() {
    return newInstance(tokenStorageProvider.get(), clientAuthInterfaceProvider.get());
  }

  public static ClientAccessTokenInterceptor_Factory create(Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider) {
    return new ClientAccessTokenInterceptor_Factory(tokenStorageProvider, clientAuthInterfaceProvider);
  }

  /**
   * Builds the interceptor directly, with no providers, when the dependencies are already at hand;
   * the storage comes before the auth interface.
   */
  public static ClientAccessTokenInterceptor newInstance(TokenStorage<ClientToken> tokenStorage, ClientAuthInterface clientAuthInterface) {
    return new ClientAccessTokenInterceptor(tokenStorage, clientAuthInterface);
  }
}
