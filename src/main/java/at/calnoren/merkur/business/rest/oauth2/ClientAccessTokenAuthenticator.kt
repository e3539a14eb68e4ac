/*
 * OkHttp authenticator that reacts to a 401 by fetching a new client token, storing it, and
 * replaying the request with the fresh bearer header. The refresh state lives in the companion
 * object, so every instance shares one AtomicBoolean and one ConditionVariable. The thread that
 * wins the flag refreshes while holding the gate closed. Other threads wait on the gate briefly,
 * then read whatever token storage now holds.
 */
package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable
import at.calnoren.merkur.business.model.ClientToken
import at.calnoren.merkur.business.rest.dto.ClientTokenDTO
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class ClientAccessTokenAuthenticator @Inject constructor(
    private val tokenProvider: TokenStorage<ClientToken>,
    private val authInterface: ClientAuthInterface
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val token = tokenProvider.token
        Timber.i("Route $route received 401, we need to refresh")
        // A retry happens only when a token was stored before this call and the status is 401. In
        // every other case null is returned, which tells OkHttp to give up.
        if (token != null && response.code() == 401) {
            if (isRefreshing.compareAndSet(false, true)) {
                try {
                    LOCK.close()
                    // Counts this response plus its prior ones. The first 401 gives 1 and triggers
                    // a refresh, while a 401 on the retried request gives 2 and stops, since
                    // MAX_REFRESH is 2. The finally block still reopens the gate on this early
                    // return.
                    if (responseCount(response) >= MAX_REFRESH) {
                        Timber.d("Failed to refresh token due to maximum retry reached.")
                        return null
                    }

                    runBlocking {
                        val clientTokenDTO: ClientTokenDTO? = try {
                            authInterface.getClientToken()
                        } catch (ex: Exception) {
                            Timber.e(ex, "Could not refresh token.")
                            null
                        }
                        if (clientTokenDTO != null) {
                            val receivedToken = ClientToken.fromClientTokenDTO(clientTokenDTO)
                            tokenProvider.token = receivedToken
                            Timber.d("Token refresh completed.")
                        } else {
                            // token could not be refreshed, so the stored one is dropped
                            tokenProvider.token = null
                        }
                    }
                } finally {
                    isRefreshing.set(false)
                    LOCK.open()
                }
            } else {
                // Waits at most REFRESH_WAIT_TIMEOUT ms (1000) for the refreshing thread. The gate
                // starts open, so this returns at once when no refresh is running.
                LOCK.block(REFRESH_WAIT_TIMEOUT)
            }

            val freshToken = tokenProvider.token

            // Retries only when storage holds a token whose access token differs from the one read
            // at entry. A failed refresh leaves null in storage, so the request ends with its 401.
            if (freshToken != null && token.accessToken.compareTo(freshToken.accessToken) != 0) {
                Timber.d("Retry request with refreshed token.")
                return response.request().newBuilder()
                    .header("Authorization", "Bearer " + freshToken.accessToken)
                    .build()
            } else {
                Timber.d("Error while refreshing token - Let's retry.")
            }
        }
        return null
    }

    private fun responseCount(response: Response): Int {
        var result = 1
        var prior = response.priorResponse()
        while (prior != null) {
            prior = prior.priorResponse()
            result++
        }
        return result
    }

    companion object {
        private const val MAX_REFRESH = 2
        private const val REFRESH_WAIT_TIMEOUT = 1000L
        private val isRefreshing = AtomicBoolean(false)
        private val LOCK = ConditionVariable(true)
    }
}
