/*
 * Builds a CustomerAccessTokenInterceptor for dependency injection by taking four collaborators
 * from their providers and passing them to RestModule.provideCustomerTokenInterceptor. Each get()
 * call runs the whole chain again, so this class caches no interceptor, and any reuse depends on
 * the providers it was given. The static create() builds the factory from providers. The static
 * provideCustomerTokenInterceptor() lets a caller run the module method directly with ready
 * objects. The module's result is checked for null, so a null return fails when the object is
 * requested instead of reaching the caller.
 */
package at.calnoren.merkur.injection.modules;

import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideCustomerTokenInterceptorFactory implements Factory<CustomerAccessTokenInterceptor> {
    /**
     * Module whose provideCustomerTokenInterceptor method does the actual construction; this class
     * keeps it only to pass it to the static helper.
     */
    private final RestModule module;
    private final Provider<TokenStorage<ClientToken>> clientTokenStorageProvider;
    private final Provider<ClientAuthInterface> clientAuthInterfaceProvider;
    private final Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider;
    private final Provider<CustomerAuthInterface> customerTokenAuthInterfaceProvider;

    /**
     * Only stores the module and the four providers. No provider is called here, so nothing is
     * resolved until get() runs.
     */
    public RestModule_ProvideCustomerTokenInterceptorFactory(RestModule module
            , Provider<TokenStorage<ClientToken>> clientTokenStorageProvider
            , Provider<ClientAuthInterface> clientAuthInterfaceProvider
            , Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider
            , Provider<CustomerAuthInterface> customerTokenAuthInterfaceProvider) {
        this.module = module;
        this.clientTokenStorageProvider = clientTokenStorageProvider;
        this.clientAuthInterfaceProvider = clientAuthInterfaceProvider;
        this.customerTokenStorageProvider = customerTokenStorageProvider;
        this.customerTokenAuthInterfaceProvider = customerTokenAuthInterfaceProvider;
    }

    @Override
    public CustomerAccessTokenInterceptor get() {
        // Java evaluates the arguments left to right, so the providers run in this order: client
        // storage, client auth, customer storage, customer auth. Each runs once per get() call,
        // before the module method. An exception from any of them propagates, and the later
        // providers and the module are not called.
        return provideCustomerTokenInterceptor(module, clientTokenStorageProvider.get(), clientAuthInterfaceProvider.get(), customerTokenStorageProvider.get(), customerTokenAuthInterfaceProvider.get());
    }

    /**
     * The last argument, named customerAuthInterfaceProvider here, fills the
     * customerTokenAuthInterfaceProvider field; only the name differs.
     */
    public static RestModule_ProvideCustomerTokenInterceptorFactory create(RestModule module
            , Provider<TokenStorage<ClientToken>> clientTokenStorageProvider
            , Provider<ClientAuthInterface> clientAuthInterfaceProvider
            , Provider<TokenStorage<CustomerToken>> customerTokenStorageProvider
            , Provider<CustomerAuthInterface> customerAuthInterfaceProvider) {
        return new RestModule_ProvideCustomerTokenInterceptorFactory(module
                , clientTokenStorageProvider
                , clientAuthInterfaceProvider
                , customerTokenStorageProvider
                , customerAuthInterfaceProvider);
    }

    /**
     * Throws NullPointerException with the fixed message if the module returns null, so callers
     * never receive a null interceptor.
     */
    public static CustomerAccessTokenInterceptor provideCustomerTokenInterceptor(RestModule instance
            , TokenStorage<ClientToken> clientTokenStorage
            , ClientAuthInterface clientAuthInterface
            , TokenStorage<CustomerToken> customerTokenStorage
            , CustomerAuthInterface customerTokenAuthInterface) {
        return Preconditions.checkNotNull(instance.provideCustomerTokenInterceptor(clientTokenStorage, clientAuthInterface, customerTokenStorage, customerTokenAuthInterface), "Cannot return null from a non-@Nullable @Provides method");
    }
}
