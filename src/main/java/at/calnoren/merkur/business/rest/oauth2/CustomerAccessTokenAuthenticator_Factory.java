/*
 * Supplies CustomerAccessTokenAuthenticator objects to Dagger from four providers: client token
 * storage, client auth interface, customer token storage and customer auth interface. Each get()
 * call resolves all four in that order and passes them by position through newInstance to the
 * constructor. create() and the constructor only keep the providers, so no storage or interface is
 * fetched before get(). Building a single authenticator needs both the client and the customer
 * dependencies.
 */
package at.calnoren.merkur.business.rest.oauth2;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerAccessTokenAuthenticator_Factory implements Factory<CustomerAccessTokenAuthenticator> {
  private final Provider<TokenStorage<ClientToken>> clientTokenStorageProvider;

  private final Provider<ClientAuthInterface> clientAuthInterfaceProvider;

  private final Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider;

  private final Provider<CustomerAuthInterface> customerAuthInterfaceProvider;

  public CustomerAccessTokenAuthenticator_Factory(Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerAuthInterfaceProvider) {
    this.clientTokenStorageProvider = clientTokenStorageProvider;
    this.clientAuthInterfaceProvider = clientAuthInterfaceProvider;
    this.customerTokenStorageProvider = customerTokenStorageProvider;
    this.customerAuthInterfaceProvider = customerAuthInterfaceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the client providers are queried before the
   * customer ones. If one provider throws, the providers after it are never asked.
   */
  @Override public CustomerAccessTokenAuthenticator get() {
    return newInstance(clientTokenStorageProvider.get(), clientAuthInterfaceProvider.get(), customerTokenStorageProvider.get(), customerAuthInterfaceProvider.get());
  }

  public static CustomerAccessTokenAuthenticator_Factory create(Provider<TokenStorage<ClientToken>> clientTokenStorageProvider, Provider<ClientAuthInterface> clientAuthInterfaceProvider, Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider, Provider<CustomerAuthInterface> customerAuthInterfaceProvider) {
    return new CustomerAccessTokenAuthenticator_Factory(clientTokenStorageProvider, clientAuthInterfaceProvider, customerTokenStorageProvider, customerAuthInterfaceProvider);
  }

  /**
   * Every parameter has a distinct type, including the generic argument of TokenStorage, so a
   * swapped client and customer argument is rejected at compile time.
   */
  public static CustomerAccessTokenAuthenticator newInstance(TokenStorage<ClientToken> clientTokenStorage, ClientAuthInterface clientAuthInterface, TokenStorage<CustomerToken> customerTokenStorage, CustomerAuthInterface customerAuthInterface) {
    return new CustomerAccessTokenAuthenticator(clientTokenStorage, clientAuthInterface, customerTokenStorage, customerAuthInterface);
  }
}
