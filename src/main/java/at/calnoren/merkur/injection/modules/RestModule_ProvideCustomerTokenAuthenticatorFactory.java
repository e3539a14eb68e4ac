/*
 * Builds a CustomerAccessTokenAuthenticator from two token storage and auth-interface pairs:
 * ClientToken storage with ClientAuthInterface, and CustomerToken storage with
 * CustomerAuthInterface. All four are resolved from providers on each get() and passed to
 * RestModule.provideCustomerTokenAuthenticator in a fixed order. Client inputs come first, then
 * customer inputs. The static helper makes the module call and throws a NullPointerException if it
 * returns null.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideCustomerTokenAuthenticatorFactory implements Factory<CustomerAccessTokenAuthenticator> {
  private final RestModule module;
  /**
   * Storage of ClientToken values; it has the same type as the storage used by the client-token
   * authenticator and interceptor factories.
   */
  private final Provider<TokenStorage<ClientToken>> clientTokenStorageProvider;
  private final Provider<ClientAuthInterface> clientAuthInterfaceProvider;
  /**
   * Storage of CustomerToken values; it differs from the field above only in its type argument, so
   * the compiler keeps the two apart.
   */
  private final Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider;
  private final Provider<CustomerAuthInterface> customerTokenAuthInterfaceProvider;

  /**
   * The parameter order here matches the field order and the order used in get(); create() takes
   * the same order.
   */
  public RestModule_ProvideCustomerTokenAuthenticatorFactory(RestModule module, Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerTokenAuthInterfaceProvider) {  
    this.module = module;  
    this.clientTokenStorageProvider = clientTokenStorageProvider;  
    this.clientAuthInterfaceProvider = clientAuthInterfaceProvider;  
    this.customerTokenStorageProvider = customerTokenStorageProvider;  
    this.customerTokenAuthInterfaceProvider = customerTokenAuthInterfaceProvider;  
  }

  @Override
  public CustomerAccessTokenAuthenticator get() {  
    // All four providers are called in argument order on every get(): client storage, client auth
    // interface, customer storage, customer auth interface. Any provider that throws stops the
    // chain before the module method runs.
    return provideCustomerTokenAuthenticator(module, clientTokenStorageProvider.get(), clientAuthInterfaceProvider.get(), customerTokenStorageProvider.get(), customerTokenAuthInterfaceProvider.get());  
  }

  public static RestModule_ProvideCustomerTokenAuthenticatorFactory create(RestModule module, Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerTokenAuthInterfaceProvider) {  
    return new RestModule_ProvideCustomerTokenAuthenticatorFactory(module, clientTokenStorageProvider, clientAuthInterfaceProvider, customerTokenStorageProvider, customerTokenAuthInterfaceProvider);  
  }

  /**
   * The positional order storage, cai, customerStorage, customerAuthInterface must match the
   * module method's parameters. Swapping the two storages would not compile, because their generic
   * types differ.
   */
  public static CustomerAccessTokenAuthenticator provideCustomerTokenAuthenticator(RestModule instance, TokenStorage<ClientToken> storage, ClientAuthInterface cai, TokenStorage<CustomerToken> customerStorage, CustomerAuthInterface customerAuthInterface) {  
    return Preconditions.checkNotNull(instance.provideCustomerTokenAuthenticator(storage, cai, customerStorage, customerAuthInterface), "Cannot return null from a non-@Nullable @Provides method");  
  }
}
