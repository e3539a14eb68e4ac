/*
 * Wires the app's HTTP layer for Dagger. It builds Retrofit service interfaces, each on an
 * OkHttpClient picked by a qualifier annotation that decides which token, if any, the client
 * attaches. Each token scheme has a singleton interceptor and authenticator that share one
 * TokenStorage backed by SharedPreferences and one auth service. The auth services run on the
 * unauthenticated or client-token client, so the graph has no cycle. All services share a Gson
 * setup with ThreeTen date converters and log traffic through Timber, and setting the system
 * property merkur.api.url points every service at that one host.
 */
package at.calnoren.merkur.injection.modules

import android.content.SharedPreferences

import at.calnoren.merkur.business.model.ClientToken
import at.calnoren.merkur.business.model.CmsToken
import at.calnoren.merkur.business.model.CustomerToken
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceClient
import at.calnoren.merkur.business.rest.interfaces.BizInterfaceCustomer
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface
import at.calnoren.merkur.business.rest.interfaces.CmsInterface
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface
import at.calnoren.merkur.business.rest.interfaces.LegacyCmsInterface
import at.calnoren.merkur.business.rest.interfaces.ReweAppInterface
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenAuthenticator
import at.calnoren.merkur.business.rest.oauth2.ClientAccessTokenInterceptor
import at.calnoren.merkur.business.rest.oauth2.CmsTokenAuthenticator
import at.calnoren.merkur.business.rest.oauth2.CmsTokenInterceptor
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenAuthenticator
import at.calnoren.merkur.business.rest.oauth2.CustomerAccessTokenInterceptor
import at.calnoren.merkur.business.rest.oauth2.LegacyCmsTokenInterceptor
import at.calnoren.merkur.business.rest.oauth2.TokenStorage
import at.calnoren.merkur.injection.annotations.ClientAuthentication
import at.calnoren.merkur.injection.annotations.CmsAuthentication
import at.calnoren.merkur.injection.annotations.CustomerAuthentication
import at.calnoren.merkur.injection.annotations.DontUseAuthentication
import at.calnoren.merkur.injection.annotations.LegacyCmsAuthentication
import at.calnoren.merkur.legacy.interfaces.util.TokenGenerator

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.aaronhe.threetengson.LocalDateConverter
import org.aaronhe.threetengson.LocalDateTimeConverter
import org.aaronhe.threetengson.OffsetDateTimeConverter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class RestModule {

    /**
     * Runs on the client-token client. System.getProperty returns the default URL unless
     * merkur.api.url is set, and if it is set, that value replaces the base URL of every service
     * in this module. CoroutineCallAdapterFactory lets interface methods return Deferred.
     */
    @Provides
    @Singleton
    fun provideReweAppInterface(@ClientAuthentication client: OkHttpClient, converterFactory: Converter.Factory): ReweAppInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://app.market.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(ReweAppInterface::class.java)
    }

    /**
     * Same default host as BizInterfaceClient; the two differ only in the client, which attaches a
     * customer token here and a client token there.
     */
    @Provides
    @Singleton
    fun provideBizInterfaceWithCustomerToken(@CustomerAuthentication client: OkHttpClient, converterFactory: Converter.Factory): BizInterfaceCustomer {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://biz.market.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(BizInterfaceCustomer::class.java)
    }

    @Provides
    @Singleton
    fun provideBizInterfaceWithClientToken(@ClientAuthentication client: OkHttpClient, converterFactory: Converter.Factory): BizInterfaceClient {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://biz.market.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(BizInterfaceClient::class.java)
    }

    /**
     * Runs on the CMS-token client, whose interceptor and authenticator obtain tokens through
     * CmsAuthInterface.
     */
    @Provides
    @Singleton
    fun provideCmsInterface(@CmsAuthentication client: OkHttpClient, converterFactory: Converter.Factory): CmsInterface {
        // This base URL and the CMS auth one end with a slash, the others do not; Retrofit rejects
        // a base URL with a path segment unless it ends in "/", so keep the slash if a path is
        // added.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://cms-proxy.group.example/"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(CmsInterface::class.java)
    }

    /**
     * Its client has an interceptor but no authenticator, so a 401 reply goes back to the caller
     * without an authenticator retry.
     */
    @Provides
    @Singleton
    fun provideLegacyCmsInterface(@LegacyCmsAuthentication client: OkHttpClient, converterFactory: Converter.Factory): LegacyCmsInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://soa.retail.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(LegacyCmsInterface::class.java)
    }

    /**
     * Must stay on the unauthenticated client. The client-token interceptor and authenticator
     * depend on this interface, so giving it the client-token client would make the Dagger graph
     * circular and fail to compile.
     */
    @Provides
    @Singleton
    fun provideClientAuthInterface(@DontUseAuthentication client: OkHttpClient, converterFactory: Converter.Factory): ClientAuthInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://auth.market.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(ClientAuthInterface::class.java)
    }

    /**
     * Runs on the client-token client, so customer-token requests carry a client token. There is
     * no cycle because that client's chain only needs ClientAuthInterface.
     */
    @Provides
    @Singleton
    fun provideCustomerAuthInterface(@ClientAuthentication client: OkHttpClient, converterFactory: Converter.Factory): CustomerAuthInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://auth.market.example"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(CustomerAuthInterface::class.java)
    }


    /**
     * Unauthenticated for the same reason as ClientAuthInterface, because the CMS token
     * interceptor and authenticator depend on this interface.
     */
    @Provides
    @Singleton
    fun provideCmsAuthInterface(@DontUseAuthentication client: OkHttpClient, converterFactory: Converter.Factory): CmsAuthInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("merkur.api.url", "https://cms-proxy.group.example/"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(CmsAuthInterface::class.java)
    }

    /**
     * The ThreeTen backport converters handle LocalDate, LocalDateTime and OffsetDateTime values
     * in request and response bodies.
     */
    @Provides
    fun providesGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(LocalDate::class.java, LocalDateConverter())
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeConverter())
            .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeConverter())
            .create()
    }

    /**
     * Every Retrofit builder in this module takes this factory, so all services share the same
     * JSON mapping.
     */
    @Provides
    fun provideConverterFactory(gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * the request as the token interceptor passes it on. OkHttp calls the authenticator when a
     * response is 401, to get a request to retry.
     */
    @ClientAuthentication
    @Provides
    fun provideHttpClientWithClientAuthentication(
        clientAccessTokenAuthenticator : ClientAccessTokenAuthenticator,
        clientAccessTokenInterceptor: ClientAccessTokenInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .authenticator(clientAccessTokenAuthenticator)
            .addInterceptor(clientAccessTokenInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Same layout as the client-token client, but with the customer-token interceptor and
     * authenticator.
     */
    @CustomerAuthentication
    @Provides
    fun provideHttpClientWithCustomerAuthentication(
        customerAccessTokenAuthenticator : CustomerAccessTokenAuthenticator,
        customerAccessTokenInterceptor: CustomerAccessTokenInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .authenticator(customerAccessTokenAuthenticator)
            .addInterceptor(customerAccessTokenInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Same layout again, with the CMS token pair.
     */
    @CmsAuthentication
    @Provides
    fun provideHttpClientWithCmsAuthentication(
        cmsAuthenticator : CmsTokenAuthenticator,
        cmsAuthInterceptor: CmsTokenInterceptor,
        interceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .authenticator(cmsAuthenticator)
            .addInterceptor(cmsAuthInterceptor)
            .addInterceptor(interceptor)
            .build()
    }

    /**
     * Only an interceptor, driven by TokenGenerator; no authenticator is set.
     */
    @LegacyCmsAuthentication
    @Provides
    fun provideHttpClientWithLegacyCmsAuthentication(
        legacyCmsAuthInterceptor: LegacyCmsTokenInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(legacyCmsAuthInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Serves the token endpoints, so it must not depend on any token interceptor; it only logs.
     */
    @DontUseAuthentication
    @Provides
    fun provideHttpClient(interceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
    }

    /**
     * Sends each log line to Timber under the tag HTTP at debug level. No level is set here, so
     * the library's default level decides what gets logged.
     */
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.tag("HTTP").d(message)
            }
        })
    }

    /**
     * Singleton, and it takes the same storage and auth interface as the CMS interceptor, so both
     * see one token state.
     */
    @Provides
    @Singleton
    fun provideCmsTokenAuthenticator(tokenStorage: TokenStorage<CmsToken>, oAuthRestInterface: CmsAuthInterface) : CmsTokenAuthenticator{
        return CmsTokenAuthenticator(tokenStorage, oAuthRestInterface)
    }

    @Provides
    @Singleton
    fun provideCmsTokenInterceptor(tokenStorage: TokenStorage<CmsToken>, oAuthRestInterface: CmsAuthInterface) : CmsTokenInterceptor{
        return CmsTokenInterceptor(tokenStorage, oAuthRestInterface)
    }

    /**
     * Shares the single TokenGenerator instance from the next provider.
     */
    @Provides
    @Singleton
    fun provideLegacyCmsTokenInterceptor(tokenGenerator: TokenGenerator) : LegacyCmsTokenInterceptor {
        return LegacyCmsTokenInterceptor(tokenGenerator)
    }

    @Provides
    @Singleton
    fun provideTokenGenerator() : TokenGenerator {
        return TokenGenerator()
    }

    /**
     * Paired with the client-token authenticator below; both receive the same singleton storage
     * and ClientAuthInterface.
     */
    @Provides
    @Singleton
    fun provideClientTokenInterceptor(tokenStorage: TokenStorage<ClientToken>, authInterface: ClientAuthInterface) : ClientAccessTokenInterceptor {
        return ClientAccessTokenInterceptor(tokenStorage, authInterface)
    }

    @Provides
    @Singleton
    fun provideClientTokenAuthenticator(tokenStorage: TokenStorage<ClientToken>, authInterface: ClientAuthInterface) : ClientAccessTokenAuthenticator {
        return ClientAccessTokenAuthenticator(tokenStorage, authInterface)
    }

    /**
     * Needs both the client-token and the customer-token storage and auth interfaces, so it can
     * reach the client token as well as the customer token.
     */
    @Provides
    @Singleton
    fun provideCustomerTokenInterceptor(clientTokenStorage: TokenStorage<ClientToken>, clientAuthInterface: ClientAuthInterface, customerTokenStorage: TokenStorage<CustomerToken>, customerTokenAuthInterface: CustomerAuthInterface) : CustomerAccessTokenInterceptor {
        return CustomerAccessTokenInterceptor(clientTokenStorage, clientAuthInterface, customerTokenStorage, customerTokenAuthInterface)
    }

    /**
     * Takes the same four dependencies as the customer interceptor, so both read and write the
     * same two storages.
     */
    @Provides
    @Singleton
    fun provideCustomerTokenAuthenticator(clientTokenStorage: TokenStorage<ClientToken>, clientAuthInterface: ClientAuthInterface, customerTokenStorage: TokenStorage<CustomerToken>, customerTokenAuthInterface: CustomerAuthInterface) : CustomerAccessTokenAuthenticator {
        return CustomerAccessTokenAuthenticator(clientTokenStorage, clientAuthInterface, customerTokenStorage, customerTokenAuthInterface)
    }

    /**
     * All three storages wrap the one injected SharedPreferences, each with its own name string.
     * Singleton scope makes every interceptor and authenticator of a scheme share one storage
     * object.
     */
    @Provides
    @Singleton
    fun provideClientTokenStorage(preferences: SharedPreferences) : TokenStorage<ClientToken>{
        return TokenStorage(ClientToken::class.java, "ClientToken", preferences)
    }

    @Provides
    @Singleton
    fun provideCustomerTokenStorage(preferences: SharedPreferences) : TokenStorage<CustomerToken>{
        return TokenStorage(CustomerToken::class.java, "CustomerToken", preferences)
    }

    @Provides
    @Singleton
    fun providCmsTokenStorage(preferences: SharedPreferences) : TokenStorage<CmsToken>{
        return TokenStorage(CmsToken::class.java, "CmsToken", preferences)
    }
}
