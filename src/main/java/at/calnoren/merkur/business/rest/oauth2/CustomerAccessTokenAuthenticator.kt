/*
 * Handles HTTP 401 challenges from OkHttp by getting a new client token and refreshing or
 * recreating the customer token, saving both to their storages, and retrying the request with a
 * combined bearer header. The companion object's flag and condition variable are shared by all
 * instances. One thread performs the refresh while other threads wait up to a second, and then
 * every caller reads the stored tokens. A caller retries only when at least one token differs from
 * what it saw on entry. Returning null tells OkHttp to stop and pass the 401 response through.
 */
package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable

import at.calnoren.merkur.application.MerkurPreferences
import at.calnoren.merkur.business.model.ClientToken
import at.calnoren.merkur.business.model.CustomerToken
import at.calnoren.merkur.business.rest.dto.CustomerTokenDTO
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface
import at.calnoren.merkur.business.rest.interfaces.CustomerAuthInterface

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.HttpException

import timber.log.Timber

/**
 * Authenticator for automatic token refresh on HTTP 401 response.
 */
class CustomerAccessTokenAuthenticator @Inject constructor(
    private val clientTokenStorage: TokenStorage<ClientToken>,
    private val clientAuthInterface: ClientAuthInterface,
    private val customerTokenStorage: TokenStorage<CustomerToken>,
    private val customerAuthInterface: CustomerAuthInterface,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // These tokens are read before any refresh so that the comparison further down can tell
        // whether this thread or another thread has replaced them.
        val initialClientToken = clientTokenStorage.token
        val initialCustomerToken = customerTokenStorage.token

        Timber.i(
            "Route $route received authentication challenge with HTTP status code " +
                    "${response.code()}."
        )

        // Any challenge other than 401 gets no retry.
        if (response.code() != 401) {
            Timber.w(
                "Skipping authentication challenge for route '$route' because HTTP status code was" +
                        " ${response.code()} but expected 401."
            )

            return null
        }

        // Only the thread that flips the flag from false to true refreshes the tokens. The other
        // threads go to the else branch and wait on the lock.
        if (isRefreshing.compareAndSet(false, true)) {
            try {
                // Closing the condition makes LOCK.block in other threads wait until the finally
                // block opens it again.
                LOCK.close()

                // The count includes this response and all earlier ones. A first 401 gives 1 and
                // proceeds. A 401 on the retried request gives 2 and stops, and the finally block
                // still runs.
                if (responseCount(response) >= MAX_REFRESH) {
                    Timber.d("Failed to refresh token due to maximum retry reached.")
                    return null
                }

                // The Authenticator interface does not allow suspend functions, so the thread is blocked here.
                @Suppress("BlockingMethodInNonBlockingContext")
                runBlocking {
                    // When the server rejects the request, the stored client token is cleared, so
                    // the null check below returns null. Other errors leave the old token in
                    // place.
                    val newClientToken = try {
                        clientAuthInterface.getClientToken()
                    } catch (e: HttpException) {
                        Timber.tag(LOG_TAG).e(
                            e,
                            "Server denied creation of client token with status-code ${e.code()}."
                        )

                        clientTokenStorage.token = null
                        null
                    } catch (e: Exception) {
                        Timber.tag(LOG_TAG).e(e, "Could not create client token.")
                        null
                    }

                    // With no stored customer token, this logs in. If the server rejects the
                    // refresh, it falls back to logging in. Any other error yields null and keeps
                    // the old token.
                    val newCustomerToken: CustomerTokenDTO? =
                        if (initialCustomerToken == null) {
                            createCustomerToken()
                        } else {
                            try {
                                customerAuthInterface.refreshCustomerToken(
                                    initialCustomerToken.refreshToken
                                )
                            } catch (e: HttpException) {
                                createCustomerToken()
                            } catch (e: Exception) {
                                Timber.tag(LOG_TAG).e(e, "Could not refresh customer token.")
                                null
                            }
                        }

                    // Only tokens that were actually obtained overwrite the stored ones. A failed
                    // call leaves the previous value for the comparison below.
                    if (newClientToken != null) {
                        clientTokenStorage.token = ClientToken.fromClientTokenDTO(newClientToken)
                        Timber.d("Client-Token refresh completed.")
                    }
                    if (newCustomerToken != null) {
                        customerTokenStorage.token =
                            CustomerToken.fromCustomerTokenDTO(newCustomerToken)
                        Timber.d("Customer-Token refresh completed.")
                    }
                }
            } finally {
                // Runs on the early return and on exceptions too, so waiting threads are always
                // released.
                isRefreshing.set(false)
                LOCK.open()
            }
        } else {
            // do not wait infinitely
            LOCK.block(REFRESH_WAIT_TIMEOUT)
        }

        // Waiting threads reach this point when the lock opens or when the timeout expires. Either
        // way they use whatever is stored at that moment.
        val refreshedClientToken = clientTokenStorage.token
        val refreshedCustomerToken = customerTokenStorage.token
        if (refreshedClientToken == null || refreshedCustomerToken == null) {
            return null
        } else {
            val clientTokenDiffers =
                initialClientToken?.accessToken != refreshedClientToken.accessToken
            val customerTokenDiffers =
                initialCustomerToken?.accessToken != refreshedCustomerToken.accessToken

            // If both tokens are unchanged, a retry would only repeat the 401.
            return if (clientTokenDiffers || customerTokenDiffers) {
                // Retry the failed request with the updated tokens in header
                Timber.d("Retry request with refreshed token.")

                // The header carries both tokens separated by a semicolon and replaces any
                // Authorization header already on the request.
                response.request()
                    .newBuilder()
                    .header(
                        "Authorization",
                        "Bearer ${refreshedClientToken.accessToken};${refreshedCustomerToken.accessToken}"
                    )
                    .build()
            } else {
                Timber.tag(LOG_TAG).w(
                    "Tried to refresh client- and customer-token, but they did not change."
                )
                null
            }
        }
    }

    /**
     * Login the user with username and password to create a new customer token.
     */
    private suspend fun createCustomerToken(): CustomerTokenDTO? {
        // If either credential is missing, no request is made and null is returned.
        val userName: String? = MerkurPreferences.getEmailAddress()
        val password: String? = MerkurPreferences.getPassword()

        if (userName != null && password != null) {
            return try {
                customerAuthInterface.getCustomerToken(userName, password)
            } catch (e: HttpException) {
                Timber.tag(LOG_TAG).e(
                    e,
                    "Server denied creation of customer token with status code ${e.code()}."
                )

                // Clearing the stored token makes authenticate return null instead of retrying
                // with rejected credentials.
                customerTokenStorage.token = null
                null
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "Could not create customer token.")
                null
            }
        }
        return null
    }

    private fun responseCount(response: Response): Int {
        // Starts at 1 for the current response and adds one for each prior response in OkHttp's
        // chain.
        var result = 1
        var r = response.priorResponse()
        while (r != null) {
            result++
            r = r.priorResponse()
        }
        return result
    }

    companion object {
        private const val LOG_TAG = "CustomerAuthenticator"
        /**
         * Upper limit for the responseCount check.
         */
        private const val MAX_REFRESH = 2
        /**
         * Milliseconds passed to ConditionVariable.block.
         */
        private const val REFRESH_WAIT_TIMEOUT: Long = 1000 // 1 second
        private val isRefreshing = AtomicBoolean(false)
        private val LOCK = ConditionVariable(true)
    }
}
