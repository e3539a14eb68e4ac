/*
 * Produces a ClientAccessTokenAuthenticator from a TokenStorage of ClientToken values and a
 * ClientAuthInterface, both resolved through providers only when get() runs. It takes the same two
 * inputs as the client-token interceptor factory, so the authenticator and the interceptor see the
 * same storage when those providers return shared instances. The static method makes the module
 * call and rejects a null result.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideClientTokenAuthenticatorFactory implements Factory<ClientAccessTokenAuthenticator> {
  private final RestModule module;
  private final Provider<TokenStorage<ClientToken>> tokenStorageProvider;
  /**
   * Read only inside get(), never in the constructor, so building this factory does not yet
   * require a ClientAuthInterface to exist.
   */
  private final Provider<ClientAuthInterface> authInterfaceProvider;

  public RestModule_ProvideClientTokenAuthenticatorFactory(RestModule module, Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> authInterfaceProvider) {  
    this.module = module;  
    this.tokenStorageProvider = tokenStorageProvider;  
    this.authInterfaceProvider = authInterfaceProvider;  
  }

  @Override
  public ClientAccessTokenAuthenticator get() {  
    return provideClientTokenAuthenticator(module, tokenStorageProvider.get(), authInterfaceProvider.get());  
  }

  public static RestModule_ProvideClientTokenAuthenticatorFactory create(RestModule module, Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> authInterfaceProvider) {  
    return new RestModule_ProvideClientTokenAuthenticatorFactory(module, tokenStorageProvider, authInterfaceProvider);  
  }

  public static ClientAccessTokenAuthenticator provideClientTokenAuthenticator(RestModule instance, TokenStorage<ClientToken> storage, ClientAuthInterface cai) {  
    return Preconditions.checkNotNull(instance.provideClientTokenAuthenticator(storage, cai), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
