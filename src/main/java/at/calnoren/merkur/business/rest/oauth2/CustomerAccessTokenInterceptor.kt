/*
 * Adds one Authorization header that carries both the client and the customer access token to each
 * outgoing request, and fetches any token that is missing first. When either stored token is
 * absent, the thread that wins the shared flag runs the fetches under runBlocking. Other threads
 * wait on the shared condition variable, and then every thread reads both tokens from storage
 * again. The customer token is requested with the e-mail address and password held in
 * MerkurPreferences. If either access token is still null, the request goes out without the
 * header.
 */
package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable

import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.model.ClientToken
import at.calnoren.merkur.business.model.CustomerToken
import at.calnoren.merkur.business.rest.dto.ClientTokenDTO
import at.calnoren.merkur.business.rest.dto.CustomerTokenDTO
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.HttpException

import timber.log.Timber

class CustomerAccessTokenInterceptor @Inject constructor(
    private val clientTokenStorage: TokenStorage<ClientToken>,
    private val clientAuthInterface: ClientAuthInterface,
    private val customerTokenStorage: TokenStorage<CustomerToken>,
    private val customerAuthInterface: CustomerAuthInterface
) : Interceptor {
    companion object {
        private const val LOG_TAG =
            "CustomerInterceptor"

        /**
         * Both guards live in the companion, so the refresh flag and the gate are shared by every
         * instance of this interceptor.
         */
        private val isAuthenticating = AtomicBoolean(false)
        /**
         * The gate starts open, so requests pass freely when no refresh is running.
         */
        private val LOCK = ConditionVariable(true)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // These are snapshots. They are read again after a refresh so that tokens stored by
        // another thread are picked up.
        var clientToken = clientTokenStorage.token
        var customerToken = customerTokenStorage.token
        if (clientToken == null || customerToken == null) {
            // only one request refreshes the tokens, all others wait until it is done
            if (isAuthenticating.compareAndSet(false, true)) {
                try {
                    // The gate is closed before any network call, so threads that reach block()
                    // during the fetch wait for it.
                    LOCK.close()
                    // runBlocking lets the blocking intercept call use suspend calls, and it holds
                    // this thread until both fetches end.
                    runBlocking {
                        if (clientToken == null) {
                            val clientTokenDTO: ClientTokenDTO? = try {
                                clientAuthInterface.getClientToken()
                            } catch (e: HttpException) {
                                Timber.tag(LOG_TAG)
                                    .e(e, "Server denied creation of client token with status-code ${e.code()}")
                                // Only a server denial clears the stored client token. Other
                                // failures leave storage as it was.
                                clientTokenStorage.token = null
                                null
                            } catch (e: Exception) {
                                Timber.tag(LOG_TAG).e(e, "Could not refresh token.")
                                null
                            }
                            clientTokenDTO?.let {
                                clientTokenStorage.token = ClientToken.fromClientTokenDTO(it)
                                Timber.tag(LOG_TAG).d("Client-Token refresh completed.")
                            }
                        }
                        if (customerToken == null) {
                            val customerTokenDTO = createCustomerToken()
                            customerTokenDTO?.let {
                                customerTokenStorage.token = CustomerToken.fromCustomerTokenDTO(it)
                                Timber.tag(LOG_TAG).d("Customer-Token refresh completed.")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e("Error while refreshing token.")
                } finally {
                    // This runs on success and on failure, so the flag is reset and waiting
                    // threads are released even if the refresh throws.
                    isAuthenticating.set(false)
                    LOCK.open()
                }
            } else {
                // Returns at once if no refresh has the gate closed.
                LOCK.block()
            }
            clientToken = clientTokenStorage.token
            customerToken = customerTokenStorage.token
        }

        // The access tokens are checked, not the token objects, so a stored token without an
        // accessToken also sends the request without the header.
        return if (clientToken?.accessToken == null || customerToken?.accessToken == null) {
            Timber.tag(LOG_TAG)
                .w("Could not set customer and client token for route %s.", chain.request().url())
            chain.proceed(requestBuilder.build())
        } else {
            // Example: client access token abc and customer access token xyz give "Bearer
            // abc;xyz".
            requestBuilder.header(
                "Authorization",
                "Bearer " + clientToken.accessToken + ";" + customerToken.accessToken
            )
            chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Returns null when the e-mail address or password is missing or when the call fails. An HTTP
     * denial also clears the stored customer token.
     */
    private suspend fun createCustomerToken(): CustomerTokenDTO? {
        val username = MerkurPreferences.getEmailAddress()
        val password = MerkurPreferences.getPassword()
        if (username != null && password != null) {
            try {
                return customerAuthInterface.getCustomerToken(username, password)
            } catch (e: HttpException) {
                Timber.tag(LOG_TAG)
                    .e(e, "Server denied creation of customer token with status code ${e.code()}.")
                customerTokenStorage.token = null
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "Could not create customer token.")
            }
        }
        return null
    }
}
