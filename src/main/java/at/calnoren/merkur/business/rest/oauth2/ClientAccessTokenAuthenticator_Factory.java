/*
 * Supplies ClientAccessTokenAuthenticator objects to Dagger. Each get() call resolves a
 * TokenStorage<ClientToken> and a ClientAuthInterface from the two stored providers and passes
 * them, in that order, to newInstance, which calls the constructor. create() only wraps the
 * providers, so nothing is resolved until get() runs.
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientAccessTokenAuthenticator_Factory implements Factory<ClientAccessTokenAuthenticator> {
  private final Provider<TokenStorage<ClientToken>> tokenProvider;

  private final Provider<ClientAuthInterface> authInterfaceProvider;

  public ClientAccessTokenAuthenticator_Factory(Provider<TokenStorage<ClientToken>> tokenProvider, Provider<ClientAuthInterface> authInterfaceProvider) {
    this.tokenProvider = tokenProvider;
    this.authInterfaceProvider = authInterfaceProvider;
  }

  /**
   * Both providers are queried on every call, so whether instances share one storage or interface
   * depends on how those are bound.
   */
  @Override public ClientAccessTokenAuthenticator get() {
    return newInstance(tokenProvider.get(), authInterfaceProvider.get());
  }

  public static ClientAccessTokenAuthenticator_Factory create(Provider<TokenStorage<ClientToken>> tokenProvider, Provider<ClientAuthInterface> authInterfaceProvider) {
    return new ClientAccessTokenAuthenticator_Factory(tokenProvider, authInterfaceProvider);
  }

  public static ClientAccessTokenAuthenticator newInstance(TokenStorage<ClientToken> token, ClientAuthInterface authInterface) {
    return new ClientAccessTokenAuthenticator(token, authInterface);
  }
}
