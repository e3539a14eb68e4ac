/*
 * Wires the app's object graph: Builder collects four modules, the private constructor hands them
 * to initialize, and initialize assigns all provider fields in dependency order. Preferences back
 * the token stores. REST providers stack token storage, auth interfaces, authenticators and
 * interceptors into authenticated HTTP clients and API interfaces, and these plus the database
 * managers feed the CMS, app and user repositories. Providers wrapped in DoubleCheck keep their
 * first result, so repositories, API interfaces and token stores are shared for the life of the
 * component; unwrapped factories run again on every get(). The public accessors and inject methods
 * then pass those shared objects to the application, activities, fragments and helpers through
 * per-class member injectors.
 */
package at.calnoren.merkur.injection.component;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.application.MerkurApplication_MembersInjector;
import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.business.DataManager_MembersInjector;
import at.calnoren.merkur.business.DatabaseHelper;
import at.calnoren.merkur.business.DatabaseHelper_MembersInjector;
import at.calnoren.merkur.business.DatabaseManager;
import at.calnoren.merkur.business.StoreFinder;
import at.calnoren.merkur.business.StoreFinder_MembersInjector;
import at.calnoren.merkur.business.model.ClientToken;
import at.calnoren.merkur.business.model.CmsToken;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.business.repositories.CmsRepository_Factory;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.business.repositories.ReweAppRepository;
import at.calnoren.merkur.business.repositories.ReweAppRepository_Factory;
import at.calnoren.merkur.business.repositories.UserRepository;
import at.calnoren.merkur.business.repositories.UserRepository_Factory;
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient;
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceCustomer;
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.CmsInterface;
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface;
import at.calnoren.merkur.business.rest.interfaces.LegacyCmsInterface;
import at.calnoren.merkur.business.rest.interfaces.ReweAppInterface;
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.CmsTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.CmsTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenAuthenticator;
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.LegacyCmsTokenInterceptor;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;
import at.calnoren.merkur.business.storage.IImageStorage;
import at.calnoren.merkur.gui.activities.MainActivity;
import at.calnoren.merkur.gui.activities.MainActivity_MembersInjector;
import at.calnoren.merkur.gui.base.AppLifecycleObserver;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.BaseActivity_MembersInjector;
import at.calnoren.merkur.gui.base.CardImageUpdater;
import at.calnoren.merkur.gui.base.CardImageUpdater_MembersInjector;
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment;
import at.calnoren.merkur.gui.bonus_club.BonusClubFragment_MembersInjector;
import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel;
import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel_Factory;
import at.calnoren.merkur.gui.culture_coupons.CultureCouponDetailActivity;
import at.calnoren.merkur.gui.culture_coupons.CultureCouponsFragment;
import at.calnoren.merkur.gui.culture_coupons.RedeemCultureCouponActivity;
import at.calnoren.merkur.gui.leaflets.LeafletFragment;
import at.calnoren.merkur.gui.leaflets.LeafletFragment_MembersInjector;
import at.calnoren.merkur.gui.loyality_offers.SpecialOfferDetailActivity;
import at.calnoren.merkur.gui.loyality_offers.SpecialOfferDetailActivity_MembersInjector;
import at.calnoren.merkur.gui.loyality_offers.SpecialOffersFragment;
import at.calnoren.merkur.gui.loyality_offers.SpecialOffersFragment_MembersInjector;
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment;
import at.calnoren.merkur.gui.loyalty_card.CustomCardFragment_MembersInjector;
import at.calnoren.merkur.gui.loyalty_card.CustomCardZoomActivity;
import at.calnoren.merkur.gui.menu.MenuFragment;
import at.calnoren.merkur.gui.menu.MenuFragment_MembersInjector;
import at.calnoren.merkur.gui.more.SettingsFragment;
import at.calnoren.merkur.gui.more.SettingsFragment_MembersInjector;
import at.calnoren.merkur.gui.more.SettingsTermsActivity;
import at.calnoren.merkur.gui.more.SettingsTermsActivity_MembersInjector;
import at.calnoren.merkur.gui.news.NewsFragment;
import at.calnoren.merkur.gui.news.NewsFragment_MembersInjector;
import at.calnoren.merkur.gui.news.NewsUiHelper;
import at.calnoren.merkur.gui.news.NewsUiHelper_MembersInjector;
import at.calnoren.merkur.gui.offers.OffersListFragment;
import at.calnoren.merkur.gui.offers.OffersListFragment_MembersInjector;
import at.calnoren.merkur.gui.update.ForceUpdateActivity;
import at.calnoren.merkur.gui.update.ForceUpdateActivity_MembersInjector;
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity;
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity_MembersInjector;
import at.calnoren.merkur.gui.usermanagement.JoeLoginViewModel;
import at.calnoren.merkur.gui.usermanagement.JoeLoginViewModel_Factory;
import at.calnoren.merkur.gui.usermanagement.LoginFragment;
import at.calnoren.merkur.gui.usermanagement.LoginFragment_MembersInjector;
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationActivity;
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationActivity_MembersInjector;
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel;
import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel_Factory;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_MembersInjector;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel_Factory;
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity;
import at.calnoren.merkur.gui.voucher.VoucherFragment;
import at.calnoren.merkur.gui.voucher.VoucherFragment_MembersInjector;
import at.calnoren.merkur.injection.ViewModelFactory;
import at.calnoren.merkur.injection.ViewModelFactory_Factory;
import at.calnoren.merkur.injection.modules.AppModule;
import at.calnoren.merkur.injection.modules.AppModule_ProvideAppLifecycleObserverFactory;
import at.calnoren.merkur.injection.modules.AppModule_ProvideApplicationContextFactory;
import at.calnoren.merkur.injection.modules.AppModule_ProvideGlideFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideDatabaseHelperFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideDatabaseManagerFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideItemStorageFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideREDataManagerFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideReweDatabaseHelperFactory;
import at.calnoren.merkur.injection.modules.DatabaseModule_ProvideReweDatabaseManagerFactory;
import at.calnoren.merkur.injection.modules.PreferencesModule;
import at.calnoren.merkur.injection.modules.PreferencesModule_ProvideDefaultPreferencesFactory;
import at.calnoren.merkur.injection.modules.PreferencesModule_ProvideRxSharedPreferencesFactory;
import at.calnoren.merkur.injection.modules.RestModule;
import at.calnoren.merkur.injection.modules.RestModule_ProvidCmsTokenStorageFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideBizInterfaceWithClientTokenFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideBizInterfaceWithCustomerTokenFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideClientAuthInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideClientTokenAuthenticatorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideClientTokenInterceptorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideClientTokenStorageFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCmsAuthInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCmsInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCmsTokenAuthenticatorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCmsTokenInterceptorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideConverterFactoryFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCustomerAuthInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCustomerTokenAuthenticatorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCustomerTokenInterceptorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideCustomerTokenStorageFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideHttpClientFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideHttpClientWithClientAuthenticationFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideHttpClientWithCmsAuthenticationFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideHttpClientWithCustomerAuthenticationFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideLegacyCmsInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideLegacyCmsTokenInterceptorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideLoggingInterceptorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideReweAppInterfaceFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvideTokenGeneratorFactory;
import at.calnoren.merkur.injection.modules.RestModule_ProvidesGsonFactory;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_MembersInjector;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseHelper;
import at.calnoren.merkur.legacy.interfaces.data.REDatabaseManager;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder_MembersInjector;
import at.calnoren.merkur.legacy.interfaces.util.SearchTextWatcher;
import at.calnoren.merkur.legacy.interfaces.util.SearchTextWatcher_MembersInjector;
import at.calnoren.merkur.legacy.interfaces.util.TokenGenerator;
import at.calnoren.merkur.util.tracking.MerkurTracker;
import at.calnoren.merkur.util.tracking.MerkurTracker_MembersInjector;

import com.bumptech.glide.RequestManager;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached through DoubleCheck, so application(), the repositories, DataManager and the view
   * models built from it all see the same Application object.
   */
  private Provider<Application> provideApplicationContextProvider;

  /**
   * CMS token store built on the default SharedPreferences; one cached instance is given to both
   * the CMS authenticator and the CMS interceptor, so both work on the same store.
   */
  private Provider<TokenStorage<CmsToken>> providCmsTokenStorageProvider;

  private Provider<SharedPreferences> provideDefaultPreferencesProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * Not cached: the module's client method runs on every get(). It feeds only the CMS and client
   * auth interfaces, which are cached, so in practice it runs once for each of them.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  /**
   * Unscoped Gson provider; its only consumer is the converter-factory provider below.
   */
  private Provider<Gson> providesGsonProvider;

  /**
   * Passed to every API-interface provider. Because it is not cached, each of those cached
   * interfaces gets its own converter factory when it is first built.
   */
  private Provider<Converter.Factory> provideConverterFactoryProvider;

  private Provider<CmsAuthInterface> provideCmsAuthInterfaceProvider;

  private Provider<CmsTokenAuthenticator> provideCmsTokenAuthenticatorProvider;

  private Provider<CmsTokenInterceptor> provideCmsTokenInterceptorProvider;

  /**
   * Unscoped client combining the CMS authenticator, the CMS interceptor and the logging
   * interceptor; its only reader is the cached CmsInterface provider.
   */
  private Provider<OkHttpClient> provideHttpClientWithCmsAuthenticationProvider;

  private Provider<CmsInterface> provideCmsInterfaceProvider;

  private Provider<TokenGenerator> provideTokenGeneratorProvider;

  private Provider<LegacyCmsTokenInterceptor> provideLegacyCmsTokenInterceptorProvider;

  /**
   * Unscoped client built from the legacy CMS token interceptor and the logging interceptor; its
   * only reader is the cached LegacyCmsInterface provider.
   */
  private Provider<OkHttpClient> provideHttpClientWithLegacyCmsAuthenticationProvider;

  private Provider<LegacyCmsInterface> provideLegacyCmsInterfaceProvider;

  private Provider<REDatabaseHelper> provideReweDatabaseHelperProvider;

  private Provider<REDatabaseManager> provideReweDatabaseManagerProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  /**
   * Constructs a new CmsRepository on each get(); it is read only through the cached
   * ICmsRepository wrapper set up in initialize.
   */
  private Provider<CmsRepository> cmsRepositoryProvider;

  /**
   * Cached binding of the CMS repository interface; the accessor, several injectors and the view
   * models all get this one instance.
   */
  private Provider<ICmsRepository> bindCmsRepositoryProvider;

  private Provider<TokenStorage<ClientToken>> provideClientTokenStorageProvider;

  private Provider<ClientAuthInterface> provideClientAuthInterfaceProvider;

  private Provider<ClientAccessTokenAuthenticator> provideClientTokenAuthenticatorProvider;

  private Provider<ClientAccessTokenInterceptor> provideClientTokenInterceptorProvider;

  /**
   * Unscoped client-authenticated HTTP client, reused by three cached interfaces:
   * ReweAppInterface, BizInterfaceClient and CustomerAuthInterface.
   */
  private Provider<OkHttpClient> provideHttpClientWithClientAuthenticationProvider;

  private Provider<ReweAppInterface> provideReweAppInterfaceProvider;

  private Provider<BizInterfaceClient> provideBizInterfaceWithClientTokenProvider;

  /**
   * Rx wrapper over the same cached default SharedPreferences that backs the token stores.
   */
  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  /**
   * Unscoped like cmsRepositoryProvider; only the cached IReweAppRepository wrapper reads it.
   */
  private Provider<ReweAppRepository> reweAppRepositoryProvider;

  private Provider<IReweAppRepository> bindReweAppRepositoryProvider;

  private Provider<CustomerAuthInterface> provideCustomerAuthInterfaceProvider;

  private Provider<TokenStorage<CustomerToken>> provideCustomerTokenStorageProvider;

  private Provider<CustomerAccessTokenAuthenticator> provideCustomerTokenAuthenticatorProvider;

  private Provider<CustomerAccessTokenInterceptor> provideCustomerTokenInterceptorProvider;

  /**
   * Unscoped client built from the customer authenticator, customer interceptor and logging
   * interceptor; its only reader is the cached BizInterfaceCustomer provider.
   */
  private Provider<OkHttpClient> provideHttpClientWithCustomerAuthenticationProvider;

  private Provider<BizInterfaceCustomer> provideBizInterfaceWithCustomerTokenProvider;

  private Provider<IImageStorage> provideItemStorageProvider;

  /**
   * Cached Glide RequestManager, used here only to build the image storage.
   */
  private Provider<RequestManager> provideGlideProvider;

  /**
   * Unscoped UserRepository factory with eleven dependencies; only the cached IUserRepository
   * wrapper reads it.
   */
  private Provider<UserRepository> userRepositoryProvider;

  private Provider<IUserRepository> bindUserRepositoryProvider;

  private Provider<AppLifecycleObserver> provideAppLifecycleObserverProvider;

  /**
   * The four view-model providers are not cached, so each get() builds a fresh view model; they
   * are reached only through the map below.
   */
  private Provider<JoeLoginViewModel> joeLoginViewModelProvider;

  private Provider<MigrateToJoeViewModel> migrateToJoeViewModelProvider;

  private Provider<MerkurRegistrationViewModel> merkurRegistrationViewModelProvider;

  private Provider<BonusClubViewModel> bonusClubViewModelProvider;

  /**
   * Maps each registered ViewModel class to its provider; it has four entries, for JoeLogin,
   * MigrateToJoe, MerkurRegistration and BonusClub.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached, so every screen that asks for a view-model factory gets the same ViewModelFactory and
   * the same class-to-provider map.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Built from the database module alone, with no other provider; it is read only when a
   * SearchTextWatcher is injected.
   */
  private Provider<REDataManager> provideREDataManagerProvider;

  /**
   * Private, so the only way to get an instance is Builder.build(), which has already rejected
   * missing required modules before initialize runs.
   */
  private DaggerAppComponent(AppModule appModuleParam, DatabaseModule databaseModuleParam,
      PreferencesModule preferencesModuleParam, RestModule restModuleParam) {

    initialize(appModuleParam, databaseModuleParam, preferencesModuleParam, restModuleParam);
  }

  /**
   * Start here: set AppModule, DatabaseModule and PreferencesModule (required) and optionally
   * RestModule, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a brand-new CmsRepository on each call, built from the same cached dependencies, while
   * cmsRepository() returns the shared instance. The settings-terms, special-offer-detail,
   * special-offers and offers-list injections use this method, so each of those targets holds its
   * own repository.
   */
  private CmsRepository getCmsRepository() {
    return new CmsRepository(
        provideApplicationContextProvider.get(),
        provideCmsInterfaceProvider.get(),
        provideLegacyCmsInterfaceProvider.get(),
        provideReweDatabaseManagerProvider.get(),
        provideDatabaseManagerProvider.get());
  }

  /**
   * Each factory keeps the provider objects passed to it, so a field must be assigned before it is
   * passed to a later factory; passing a still-null field would leave that factory holding null
   * until its first get() fails. Some fields are therefore assigned inside argument expressions so
   * later statements can reuse them. The unchecked suppression covers the raw Provider casts used
   * for the interface bindings and the view-model map.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final DatabaseModule databaseModuleParam,
      final PreferencesModule preferencesModuleParam, final RestModule restModuleParam) {
    // Wraps the application factory in DoubleCheck; the first get() computes the value and later
    // calls return that same object.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(appModuleParam));
    // The inline assignment also stores the default-preferences provider in its field. The client
    // and customer token stores and the Rx preferences reuse that field further down, so all of
    // them share one SharedPreferences instance.
    this.providCmsTokenStorageProvider =
        DoubleCheck.provider(
            RestModule_ProvidCmsTokenStorageFactory.create(
                restModuleParam,
                (this.provideDefaultPreferencesProvider =
                    DoubleCheck.provider(
                        PreferencesModule_ProvideDefaultPreferencesFactory.create(
                            preferencesModuleParam)))));
    // The logging interceptor provider is assigned inline and reused by all four authenticated
    // clients (CMS, legacy CMS, client and customer), as well as by this plain client.
    this.provideHttpClientProvider =
        RestModule_ProvideHttpClientFactory.create(
            restModuleParam, (provideLoggingInterceptorProvider = RestModule_ProvideLoggingInterceptorFactory.create(restModuleParam)));
    // Gson is assigned inline and used only here; the resulting converter factory provider is
    // passed to every API-interface provider below.
    this.provideConverterFactoryProvider =
        RestModule_ProvideConverterFactoryFactory.create(
            restModuleParam, (providesGsonProvider = RestModule_ProvidesGsonFactory.create(restModuleParam)));
    // The CMS auth interface uses the plain client. The CMS authenticator and interceptor depend
    // on this interface, and the CMS-authenticated client depends on them, so building it on that
    // client would form a cycle these assignments could not satisfy.
    this.provideCmsAuthInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideCmsAuthInterfaceFactory.create(
                restModuleParam, provideHttpClientProvider, provideConverterFactoryProvider));
    // The authenticator and the interceptor below get the same cached token store and auth
    // interface, so both act on one shared CMS token state.
    this.provideCmsTokenAuthenticatorProvider =
        DoubleCheck.provider(
            RestModule_ProvideCmsTokenAuthenticatorFactory.create(
                restModuleParam, providCmsTokenStorageProvider, provideCmsAuthInterfaceProvider));
    this.provideCmsTokenInterceptorProvider =
        DoubleCheck.provider(
            RestModule_ProvideCmsTokenInterceptorFactory.create(
                restModuleParam, providCmsTokenStorageProvider, provideCmsAuthInterfaceProvider));
    // The CMS-authenticated client is assigned inline from the authenticator, the interceptor and
    // logging, which were all set above; it is used only for CmsInterface.
    this.provideCmsInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideCmsInterfaceFactory.create(
                restModuleParam,
                provideHttpClientWithCmsAuthenticationProvider =
                    RestModule_ProvideHttpClientWithCmsAuthenticationFactory.create(
                        restModuleParam,
                        provideCmsTokenAuthenticatorProvider,
                        provideCmsTokenInterceptorProvider,
                        provideLoggingInterceptorProvider),
                provideConverterFactoryProvider));
    // Builds the legacy chain from the inside out: a cached token generator feeds a cached legacy
    // token interceptor, which goes into an unscoped client used only by the cached
    // LegacyCmsInterface.
    this.provideLegacyCmsInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideLegacyCmsInterfaceFactory.create(
                restModuleParam,
                provideHttpClientWithLegacyCmsAuthenticationProvider =
                    RestModule_ProvideHttpClientWithLegacyCmsAuthenticationFactory.create(
                        restModuleParam,
                        (provideLegacyCmsTokenInterceptorProvider =
                            DoubleCheck.provider(
                                RestModule_ProvideLegacyCmsTokenInterceptorFactory.create(
                                    restModuleParam,
                                    (provideTokenGeneratorProvider =
                                        DoubleCheck.provider(
                                            RestModule_ProvideTokenGeneratorFactory.create(
                                                restModuleParam)))))),
                        provideLoggingInterceptorProvider),
                provideConverterFactoryProvider));
    // The legacy database helper is assigned inline and cached; the manager wrapping it is cached
    // as well, so the CMS, app and user repositories and REDataManager injection share one
    // manager.
    this.provideReweDatabaseManagerProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideReweDatabaseManagerFactory.create(
                databaseModuleParam,
                (provideReweDatabaseHelperProvider =
                    DoubleCheck.provider(
                        DatabaseModule_ProvideReweDatabaseHelperFactory.create(
                            databaseModuleParam)))));
    // Same pattern as the legacy database: a cached helper inside a cached manager, shared by the
    // CMS and user repositories and by DataManager injection.
    this.provideDatabaseManagerProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDatabaseManagerFactory.create(
                databaseModuleParam,
                (provideDatabaseHelperProvider =
                    DoubleCheck.provider(
                        DatabaseModule_ProvideDatabaseHelperFactory.create(databaseModuleParam)))));
    // Takes the same five dependencies as getCmsRepository, but as providers; they are resolved
    // each time this factory's get() builds a repository.
    this.cmsRepositoryProvider =
        CmsRepository_Factory.create(
            provideApplicationContextProvider,
            provideCmsInterfaceProvider,
            provideLegacyCmsInterfaceProvider,
            provideReweDatabaseManagerProvider,
            provideDatabaseManagerProvider);
    // The raw cast lets the concrete CmsRepository provider serve the ICmsRepository binding;
    // DoubleCheck makes the first repository built the shared one.
    this.bindCmsRepositoryProvider = DoubleCheck.provider((Provider) cmsRepositoryProvider);
    // Reuses the default-preferences provider that was assigned inline while the CMS token store
    // was being built.
    this.provideClientTokenStorageProvider =
        DoubleCheck.provider(
            RestModule_ProvideClientTokenStorageFactory.create(
                restModuleParam, provideDefaultPreferencesProvider));
    // Like the CMS auth interface, this one uses the plain client, because the client
    // authenticator and interceptor built next depend on it.
    this.provideClientAuthInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideClientAuthInterfaceFactory.create(
                restModuleParam, provideHttpClientProvider, provideConverterFactoryProvider));
    this.provideClientTokenAuthenticatorProvider =
        DoubleCheck.provider(
            RestModule_ProvideClientTokenAuthenticatorFactory.create(
                restModuleParam, provideClientTokenStorageProvider, provideClientAuthInterfaceProvider));
    this.provideClientTokenInterceptorProvider =
        DoubleCheck.provider(
            RestModule_ProvideClientTokenInterceptorFactory.create(
                restModuleParam, provideClientTokenStorageProvider, provideClientAuthInterfaceProvider));
    // The client-authenticated HTTP client is assigned inline here. The BizInterfaceClient and
    // CustomerAuthInterface statements below read the field, so they must stay after this one.
    this.provideReweAppInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideReweAppInterfaceFactory.create(
                restModuleParam,
                provideHttpClientWithClientAuthenticationProvider =
                    RestModule_ProvideHttpClientWithClientAuthenticationFactory.create(
                        restModuleParam,
                        provideClientTokenAuthenticatorProvider,
                        provideClientTokenInterceptorProvider,
                        provideLoggingInterceptorProvider),
                provideConverterFactoryProvider));
    // Shares the client-authenticated HTTP client field set just above with ReweAppInterface; only
    // the converter-factory provider differs in how it is wired.
    this.provideBizInterfaceWithClientTokenProvider =
        DoubleCheck.provider(
            RestModule_ProvideBizInterfaceWithClientTokenFactory.create(
                restModuleParam, provideHttpClientWithClientAuthenticationProvider, provideConverterFactoryProvider));
    // Wraps the shared default-preferences provider; ReweAppRepository and UserRepository both
    // read it.
    this.provideRxSharedPreferencesProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideRxSharedPreferencesFactory.create(
                preferencesModuleParam, provideDefaultPreferencesProvider));
    // The app repository combines the REST interface, the client-token business interface, the
    // legacy database manager and the Rx preferences.
    this.reweAppRepositoryProvider =
        ReweAppRepository_Factory.create(
            provideReweAppInterfaceProvider,
            provideBizInterfaceWithClientTokenProvider,
            provideReweDatabaseManagerProvider,
            provideRxSharedPreferencesProvider);
    // Cached binding of the app repository interface; UserRepository, the view models and several
    // injectors use this one instance.
    this.bindReweAppRepositoryProvider = DoubleCheck.provider((Provider) reweAppRepositoryProvider);
    // Customer authentication calls go through the client-authenticated HTTP client, not the plain
    // one.
    this.provideCustomerAuthInterfaceProvider =
        DoubleCheck.provider(
            RestModule_ProvideCustomerAuthInterfaceFactory.create(
                restModuleParam,
                provideHttpClientWithClientAuthenticationProvider,
                provideConverterFactoryProvider));
    // Customer token store on the same default preferences as the client and CMS token stores.
    this.provideCustomerTokenStorageProvider =
        DoubleCheck.provider(
            RestModule_ProvideCustomerTokenStorageFactory.create(
                restModuleParam, provideDefaultPreferencesProvider));
    // The customer authenticator, and the interceptor below, receive both the client token store
    // and auth interface and the customer token store and auth interface.
    this.provideCustomerTokenAuthenticatorProvider =
        DoubleCheck.provider(
            RestModule_ProvideCustomerTokenAuthenticatorFactory.create(
                restModuleParam,
                provideClientTokenStorageProvider,
                provideClientAuthInterfaceProvider,
                provideCustomerTokenStorageProvider,
                provideCustomerAuthInterfaceProvider));
    this.provideCustomerTokenInterceptorProvider =
        DoubleCheck.provider(
            RestModule_ProvideCustomerTokenInterceptorFactory.create(
                restModuleParam,
                provideClientTokenStorageProvider,
                provideClientAuthInterfaceProvider,
                provideCustomerTokenStorageProvider,
                provideCustomerAuthInterfaceProvider));
    // The customer-authenticated client is assigned inline from the customer authenticator,
    // interceptor and logging; the business interface that uses it is cached.
    this.provideBizInterfaceWithCustomerTokenProvider =
        DoubleCheck.provider(
            RestModule_ProvideBizInterfaceWithCustomerTokenFactory.create(
                restModuleParam,
                provideHttpClientWithCustomerAuthenticationProvider =
                    RestModule_ProvideHttpClientWithCustomerAuthenticationFactory.create(
                        restModuleParam,
                        provideCustomerTokenAuthenticatorProvider,
                        provideCustomerTokenInterceptorProvider,
                        provideLoggingInterceptorProvider),
                provideConverterFactoryProvider));
    // Glide is assigned inline from the cached application and used only to build the cached image
    // storage.
    this.provideItemStorageProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideItemStorageFactory.create(
                databaseModuleParam,
                (provideGlideProvider =
                    DoubleCheck.provider(
                        AppModule_ProvideGlideFactory.create(
                            appModuleParam, provideApplicationContextProvider)))));
    // The user repository depends on the cached CMS and app repository bindings, so both wrappers
    // must already be assigned above; it also takes both business interfaces, both database
    // managers, image storage and the Rx preferences.
    this.userRepositoryProvider =
        UserRepository_Factory.create(
            provideApplicationContextProvider,
            provideCustomerAuthInterfaceProvider,
            provideCustomerTokenStorageProvider,
            provideBizInterfaceWithCustomerTokenProvider,
            provideBizInterfaceWithClientTokenProvider,
            bindCmsRepositoryProvider,
            bindReweAppRepositoryProvider,
            provideReweDatabaseManagerProvider,
            provideDatabaseManagerProvider,
            provideItemStorageProvider,
            provideRxSharedPreferencesProvider);
    // Cached binding of the user repository interface; it is the most widely injected object in
    // this component.
    this.bindUserRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryProvider);
    this.provideAppLifecycleObserverProvider =
        DoubleCheck.provider(AppModule_ProvideAppLifecycleObserverFactory.create(appModuleParam));
    // Each view-model factory receives the cached repository bindings, so view models built at
    // different times still share those repositories.
    this.joeLoginViewModelProvider = JoeLoginViewModel_Factory.create(bindUserRepositoryProvider);
    this.migrateToJoeViewModelProvider = MigrateToJoeViewModel_Factory.create(bindUserRepositoryProvider);
    this.merkurRegistrationViewModelProvider =
        MerkurRegistrationViewModel_Factory.create(
            provideApplicationContextProvider, bindUserRepositoryProvider, bindCmsRepositoryProvider);
    this.bonusClubViewModelProvider =
        BonusClubViewModel_Factory.create(
            provideApplicationContextProvider,
            bindUserRepositoryProvider,
            bindCmsRepositoryProvider,
            bindReweAppRepositoryProvider);
    // Registers four providers, not instances, so ViewModelFactory can build a view model only
    // when one is requested. The raw casts turn each typed provider into the Provider<ViewModel>
    // type the map needs.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactory_Factory.create(
                (Provider)
                    (mapOfClassOfAndProviderOfViewModelProvider =
                        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4)
                            .put(JoeLoginViewModel.class, (Provider) joeLoginViewModelProvider)
                            .put(MigrateToJoeViewModel.class, (Provider) migrateToJoeViewModelProvider)
                            .put(MerkurRegistrationViewModel.class, (Provider) merkurRegistrationViewModelProvider)
                            .put(BonusClubViewModel.class, (Provider) bonusClubViewModelProvider)
                            .build())));
    // Cached REDataManager from the database module; it depends on no other provider here, so its
    // place in the order is free.
    this.provideREDataManagerProvider = DoubleCheck.provider(DatabaseModule_ProvideREDataManagerFactory.create(databaseModuleParam));
  }

  /**
   * Returns the cached Application; the first call runs the module method.
   */
  @Override
  public Application application() {
    return provideApplicationContextProvider.get();
  }

  /**
   * Returns the shared cached CMS repository, unlike the per-call instance from getCmsRepository.
   */
  @Override
  public ICmsRepository cmsRepository() {
    return bindCmsRepositoryProvider.get();
  }
  /**
   * Like most inject overloads below, this passes the target to a private helper that writes its
   * fields with values from the cached providers.
   */
  @Override
  public void inject(MerkurApplication MerkurApplication) {
    injectMerkurApplication(MerkurApplication);
  }

  @Override
  public void inject(DatabaseHelper DatabaseHelper) {
    injectDatabaseHelper(DatabaseHelper);
  }

  @Override
  public void inject(StoreFinder StoreFinder) {
    injectStoreFinder(StoreFinder);
  }

  @Override
  public void inject(REStorefinder REStorefinder) {
    injectREStorefinder(REStorefinder);
  }

  @Override
  public void inject(MerkurTracker MerkurTracker) {
    injectMerkurTracker(MerkurTracker);
  }

  @Override
  public void inject(BaseActivity BaseActivity) {
    injectBaseActivity(BaseActivity);
  }

  @Override
  public void inject(ForceUpdateActivity ForceUpdateActivity) {
    injectForceUpdateActivity(ForceUpdateActivity);
  }

  @Override
  public void inject(MainActivity MainActivity) {
    injectMainActivity(MainActivity);
  }

  @Override
  public void inject(SettingsTermsActivity SettingsTermsActivity) {
    injectSettingsTermsActivity(SettingsTermsActivity);
  }

  @Override
  public void inject(SpecialOfferDetailActivity SpecialOfferDetailActivity) {
    injectSpecialOfferDetailActivity(SpecialOfferDetailActivity);
  }

  @Override
  public void inject(VoucherDetailActivity VoucherDetailActivity) {
    injectVoucherDetailActivity(VoucherDetailActivity);
  }

  @Override
  public void inject(JoeLoginActivity JoeLoginActivity) {
    injectJoeLoginActivity(JoeLoginActivity);
  }

  @Override
  public void inject(MigrateToJoeActivity MigrateToJoeActivity) {
    injectMigrateToJoeActivity(MigrateToJoeActivity);
  }

  @Override
  public void inject(MerkurRegistrationActivity MerkurRegistrationActivity) {
    injectMerkurRegistrationActivity(MerkurRegistrationActivity);
  }

  @Override
  public void inject(CultureCouponDetailActivity CultureCouponDetailActivity) {
    injectCultureCouponDetailActivity(CultureCouponDetailActivity);
  }

  @Override
  public void inject(RedeemCultureCouponActivity RedeemCultureCouponActivity) {
    injectRedeemCultureCouponActivity(RedeemCultureCouponActivity);
  }

  @Override
  public void inject(CustomCardZoomActivity CustomCardZoomActivity) {
    injectCustomCardZoomActivity(CustomCardZoomActivity);
  }

  @Override
  public void inject(MenuFragment MenuFragment) {
    injectMenuFragment(MenuFragment);
  }

  @Override
  public void inject(LoginFragment LoginFragment) {
    injectLoginFragment(LoginFragment);
  }

  @Override
  public void inject(NewsFragment NewsFragment) {
    injectNewsFragment(NewsFragment);
  }

  @Override
  public void inject(BonusClubFragment BonusClubFragment) {
    injectBonusClubFragment(BonusClubFragment);
  }

  @Override
  public void inject(LeafletFragment LeafletFragment) {
    injectLeafletFragment(LeafletFragment);
  }

  @Override
  public void inject(SpecialOffersFragment SpecialOffersFragment) {
    injectSpecialOffersFragment(SpecialOffersFragment);
  }

  @Override
  public void inject(OffersListFragment OffersListFragment) {
    injectOffersListFragment(OffersListFragment);
  }

  @Override
  public void inject(VoucherFragment VoucherFragment) {
    injectVoucherFragment(VoucherFragment);
  }

  @Override
  public void inject(CustomCardFragment CustomCardFragment) {
    injectCustomCardFragment(CustomCardFragment);
  }

  @Override
  public void inject(CultureCouponsFragment CultureCouponsFragment) {
  }

  @Override
  public void inject(SettingsFragment SettingsFragment) {
    injectSettingsFragment(SettingsFragment);
  }

  @Override
  public void inject(DataManager DataManager) {
    injectDataManager(DataManager);
  }

  @Override
  public void inject(REDataManager REDataManager) {
    injectREDataManager(REDataManager);
  }

  @Override
  public void inject(NewsUiHelper NewsUiHelper) {
    injectNewsUiHelper(NewsUiHelper);
  }

  @Override
  public void inject(SearchTextWatcher SearchTextWatcher) {
    injectSearchTextWatcher(SearchTextWatcher);
  }

  @Override
  public void inject(CardImageUpdater CardImageUpdater) {
    injectCardImageUpdater(CardImageUpdater);
  }

  /**
   * Injects both repository bindings and the lifecycle observer. These come from cached providers,
   * so the application holds the same instances later given to MainActivity and other targets.
   */
  private MerkurApplication injectMerkurApplication(MerkurApplication instance) {
    MerkurApplication_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    MerkurApplication_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    MerkurApplication_MembersInjector.injectAppLifecycleObserver(
        instance, provideAppLifecycleObserverProvider.get());
    return instance;
  }

  /**
   * Gives the database helper the same cached customer token store that the customer authenticator
   * and interceptor use.
   */
  private DatabaseHelper injectDatabaseHelper(DatabaseHelper instance) {
    DatabaseHelper_MembersInjector.injectCustomerTokenTokenStorage(
        instance, provideCustomerTokenStorageProvider.get());
    return instance;
  }

  /**
   * StoreFinder and REStorefinder below receive the same cached app repository.
   */
  private StoreFinder injectStoreFinder(StoreFinder instance) {
    StoreFinder_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    return instance;
  }

  private REStorefinder injectREStorefinder(REStorefinder instance) {
    REStorefinder_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the user repository is injected; it is the same instance the screens receive.
   */
  private MerkurTracker injectMerkurTracker(MerkurTracker instance) {
    MerkurTracker_MembersInjector.injectUserRepository(
        instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Covers targets declared as BaseActivity; the subclass helpers below repeat this call so the
   * base field is set even when a subclass overload is chosen.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(
        instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * The superclass field is written first through BaseActivity's injector, then the subclass's own
   * field; the activity helpers below follow the same order.
   */
  private ForceUpdateActivity injectForceUpdateActivity(ForceUpdateActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    ForceUpdateActivity_MembersInjector.injectAppRepository(
        instance, bindReweAppRepositoryProvider.get());
    return instance;
  }

  /**
   * MainActivity gets the same cached lifecycle observer as the application, along with the shared
   * app repository.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    MainActivity_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    MainActivity_MembersInjector.injectAppLifecycleObserver(
        instance, provideAppLifecycleObserverProvider.get());
    return instance;
  }

  /**
   * The CMS repository here comes from getCmsRepository, so this activity gets its own new
   * repository rather than the shared one.
   */
  private SettingsTermsActivity injectSettingsTermsActivity(SettingsTermsActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    SettingsTermsActivity_MembersInjector.injectCmsRepository(instance, getCmsRepository());
    return instance;
  }

  private SpecialOfferDetailActivity injectSpecialOfferDetailActivity(
      SpecialOfferDetailActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    SpecialOfferDetailActivity_MembersInjector.injectCmsRepository(instance, getCmsRepository());
    return instance;
  }

  /**
   * Only the inherited user repository is written; VoucherDetailActivity has no own field in this
   * component.
   */
  private VoucherDetailActivity injectVoucherDetailActivity(VoucherDetailActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * All three login and registration activities get the single cached ViewModelFactory, so their
   * view models come from the same provider map.
   */
  private JoeLoginActivity injectJoeLoginActivity(JoeLoginActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    JoeLoginActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private MigrateToJoeActivity injectMigrateToJoeActivity(MigrateToJoeActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    MigrateToJoeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    return instance;
  }

  private MerkurRegistrationActivity injectMerkurRegistrationActivity(
      MerkurRegistrationActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    MerkurRegistrationActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The two culture-coupon activities and the card zoom activity below get only the inherited user
   * repository.
   */
  private CultureCouponDetailActivity injectCultureCouponDetailActivity(
      CultureCouponDetailActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  private RedeemCultureCouponActivity injectRedeemCultureCouponActivity(
      RedeemCultureCouponActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  private CustomCardZoomActivity injectCustomCardZoomActivity(CustomCardZoomActivity instance) {
    BaseActivity_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  private MenuFragment injectMenuFragment(MenuFragment instance) {
    MenuFragment_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * LoginFragment, NewsFragment and LeafletFragment receive the shared CMS repository, not a
   * per-call one.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectCmsRepository(instance, bindCmsRepositoryProvider.get());
    return instance;
  }

  private NewsFragment injectNewsFragment(NewsFragment instance) {
    NewsFragment_MembersInjector.injectCmsRepository(instance, bindCmsRepositoryProvider.get());
    NewsFragment_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * This fragment gets only the view-model factory; its repositories reach it through
   * BonusClubViewModel, which is built with the cached CMS, user and app repository bindings.
   */
  private BonusClubFragment injectBonusClubFragment(BonusClubFragment instance) {
    BonusClubFragment_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    return instance;
  }

  private LeafletFragment injectLeafletFragment(LeafletFragment instance) {
    LeafletFragment_MembersInjector.injectCmsRepository(instance, bindCmsRepositoryProvider.get());
    return instance;
  }

  /**
   * Gets a new CmsRepository from getCmsRepository, as does OffersListFragment below.
   */
  private SpecialOffersFragment injectSpecialOffersFragment(SpecialOffersFragment instance) {
    SpecialOffersFragment_MembersInjector.injectCmsRepository(instance, getCmsRepository());
    return instance;
  }

  private OffersListFragment injectOffersListFragment(OffersListFragment instance) {
    OffersListFragment_MembersInjector.injectCmsRepository(instance, getCmsRepository());
    return instance;
  }

  private VoucherFragment injectVoucherFragment(VoucherFragment instance) {
    VoucherFragment_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Writes the user repository first, then the app repository; both are the shared cached
   * instances.
   */
  private CustomCardFragment injectCustomCardFragment(CustomCardFragment instance) {
    CustomCardFragment_MembersInjector.injectUserRepository(instance,
        bindUserRepositoryProvider.get());
    CustomCardFragment_MembersInjector.injectAppRepository(instance,
        bindReweAppRepositoryProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Writes five members: the database manager, the three shared repositories and the cached
   * Application.
   */
  private DataManager injectDataManager(DataManager instance) {
    DataManager_MembersInjector.injectDatabaseManager(
        instance, provideDatabaseManagerProvider.get());
    DataManager_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    DataManager_MembersInjector.injectCmsRepository(instance, bindCmsRepositoryProvider.get());
    DataManager_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    DataManager_MembersInjector.injectApplication(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Uses the legacy database manager rather than the newer one DataManager gets; the three
   * repositories are the same shared instances.
   */
  private REDataManager injectREDataManager(REDataManager instance) {
    REDataManager_MembersInjector.injectDatabaseManager(
        instance, provideReweDatabaseManagerProvider.get());
    REDataManager_MembersInjector.injectReweAppRepository(instance, bindReweAppRepositoryProvider.get());
    REDataManager_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    REDataManager_MembersInjector.injectCmsRepository(instance, bindCmsRepositoryProvider.get());
    return instance;
  }

  private NewsUiHelper injectNewsUiHelper(NewsUiHelper instance) {
    NewsUiHelper_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * The only place the cached REDataManager provider is read.
   */
  private SearchTextWatcher injectSearchTextWatcher(SearchTextWatcher instance) {
    SearchTextWatcher_MembersInjector.injectMReDataManager(instance, provideREDataManagerProvider.get());
    return instance;
  }

  /**
   * Gives the updater the same app and user repositories that the application and screens hold.
   */
  private CardImageUpdater injectCardImageUpdater(CardImageUpdater instance) {
    CardImageUpdater_MembersInjector.injectAppRepository(instance, bindReweAppRepositoryProvider.get());
    CardImageUpdater_MembersInjector.injectUserRepository(instance, bindUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects module instances before the component exists; each setter returns the builder so
   * calls can be chained.
   */
  public static final class Builder {
    private AppModule appModule;

    private DatabaseModule databaseModule;

    private PreferencesModule preferencesModule;

    private RestModule restModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a module can never be set
     * to null explicitly; the other setters below behave the same.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    /**
     * Throws IllegalStateException if AppModule, DatabaseModule or PreferencesModule was never
     * set; only RestModule may be left out.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      Preconditions.checkBuilderRequirement(preferencesModule, PreferencesModule.class);
      // An unset RestModule falls back to a default instance, so calling build() without
      // restModule(...) still wires the REST providers.
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      return new DaggerAppComponent(appModule, databaseModule, preferencesModule, restModule);
    }
  }
}
