/*
 * Creates a ClientAccessTokenInterceptor by handing RestModule.provideClientTokenInterceptor the
 * client token storage and a ClientAuthInterface, each taken from its provider when get() is
 * called. Its inputs match those of the client-token authenticator factory, so both objects share
 * one storage when the providers return a shared instance. create() and the constructor are
 * interchangeable, and the static helper ensures the result is not null.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideClientTokenInterceptorFactory implements Factory<ClientAccessTokenInterceptor> {
  private final RestModule module;
  private final Provider<TokenStorage<ClientToken>> tokenStorageProvider;
  private final Provider<ClientAuthInterface> authInterfaceProvider;

  public RestModule_ProvideClientTokenInterceptorFactory(RestModule module, Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> authInterfaceProvider) {  
    this.module = module;  
    this.tokenStorageProvider = tokenStorageProvider;  
    this.authInterfaceProvider = authInterfaceProvider;  
  }

  @Override
  public ClientAccessTokenInterceptor get() {  
    // The storage is fetched before the auth interface because Java evaluates arguments left to
    // right, and a provider with side effects would see that order.
    return provideClientTokenInterceptor(module, tokenStorageProvider.get(), authInterfaceProvider.get());  
  }

  public static RestModule_ProvideClientTokenInterceptorFactory create(RestModule module, Provider<TokenStorage<ClientToken>> tokenStorageProvider, Provider<ClientAuthInterface> authInterfaceProvider) {  
    return new RestModule_ProvideClientTokenInterceptorFactory(module, tokenStorageProvider, authInterfaceProvider);  
  }

  public static ClientAccessTokenInterceptor provideClientTokenInterceptor(RestModule instance, TokenStorage<ClientToken> storage, ClientAuthInterface cai) {  
    return Preconditions.checkNotNull(instance.provideClientTokenInterceptor(storage, cai), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
