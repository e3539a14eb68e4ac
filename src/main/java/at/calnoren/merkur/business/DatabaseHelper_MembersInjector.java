/*
 * Assigns the customer token storage into a DatabaseHelper for Dagger. The create factory only
 * wraps the provider, so nothing is fetched when it is called. Each injectMembers call takes a
 * value from the provider and writes it to the package-private field through the static
 * injectCustomerTokenTokenStorage.
 */
package at.calnoren.merkur.business;

import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatabaseHelper_MembersInjector implements MembersInjector<DatabaseHelper> {
  private final Provider<TokenStorage<CustomerToken>> customerTokenTokenStorageProvider;

  public DatabaseHelper_MembersInjector(Provider<TokenStorage<CustomerToken>> customerTokenTokenStorageProvider) {
    this.customerTokenTokenStorageProvider = customerTokenTokenStorageProvider;
  }

  public static MembersInjector<DatabaseHelper> create(
      Provider<TokenStorage<CustomerToken>> customerTokenTokenStorageProvider) {
    return new DatabaseHelper_MembersInjector(customerTokenTokenStorageProvider);
  }

  @Override
  public void injectMembers(DatabaseHelper instance) {
    // The provider's get runs on every injection, so whether helpers share one storage depends on
    // how that provider is bound.
    injectCustomerTokenTokenStorage(instance, customerTokenTokenStorageProvider.get());
  }

  public static void injectCustomerTokenTokenStorage(
      DatabaseHelper instance, TokenStorage<CustomerToken> customerTokenTokenStorage) {
    instance.customerTokenTokenStorage = customerTokenTokenStorage;
  }
}
