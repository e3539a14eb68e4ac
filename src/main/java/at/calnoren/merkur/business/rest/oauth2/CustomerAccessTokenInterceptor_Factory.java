/*
 * Supplies CustomerAccessTokenInterceptor objects to Dagger, built from four providers: client
 * token storage, client auth interface, customer token storage and customer auth interface. get()
 * resolves them in that order on every call and hands them by position to the constructor via
 * newInstance. create() and the constructor only hold the providers. The interceptor therefore
 * receives both the client-level and the customer-level token dependencies.
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerAccessTokenInterceptor_Factory implements Factory<CustomerAccessTokenInterceptor> {
  /**
   * Throughout this class the client pair comes first in every signature and the customer pair
   * follows.
   */
  private final Provider<TokenStorage<ClientToken>> clientTokenStorageProvider;

  private final Provider<ClientAuthInterface> clientAuthInterfaceProvider;

  private final Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider;

  private final Provider<CustomerAuthInterface> customerAuthInterfaceProvider;

  public CustomerAccessTokenInterceptor_Factory(Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerAuthInterfaceProvider) {
    this.clientTokenStorageProvider = clientTokenStorageProvider;
    this.clientAuthInterfaceProvider = clientAuthInterfaceProvider;
    this.customerTokenStorageProvider = customerTokenStorageProvider;
    this.customerAuthInterfaceProvider = customerAuthInterfaceProvider;
  }

  /**
   * Java evaluates the four get() calls left to right, so an exception from one provider stops the
   * later ones from being queried.
   */
  @Override public CustomerAccessTokenInterceptor get() {
    return newInstance(clientTokenStorageProvider.get(), clientAuthInterfaceProvider.get(), customerTokenStorageProvider.get(), customerAuthInterfaceProvider.get());
  }

  public static CustomerAccessTokenInterceptor_Factory create(Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerAuthInterfaceProvider) {
    return new CustomerAccessTokenInterceptor_Factory(clientTokenStorageProvider, clientAuthInterfaceProvider, customerTokenStorageProvider, customerAuthInterfaceProvider);
  }

  /**
   * Each parameter has its own type, including the generic argument of TokenStorage, so mixing up
   * client and customer values fails to compile.
   */
  public static CustomerAccessTokenInterceptor newInstance(TokenStorage<ClientToken> clientTokenStorage, ClientAuthInterface clientAuthInterface, TokenStorage<CustomerToken> customerTokenStorage, CustomerAuthInterface customerAuthInterface) {
    return new CustomerAccessTokenInterceptor(clientTokenStorage, clientAuthInterface, customerTokenStorage, customerAuthInterface);
  }
}
