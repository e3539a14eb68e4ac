/*
 * OkHttp interceptor that adds a bearer client token to each request, fetching one first when
 * storage is empty. Its flag and ConditionVariable are static, so they are shared across
 * instances. One thread loads the token while the gate is closed, the others block until it
 * reopens, and then all of them read the stored token.
 */
package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable
import at.calnoren.merkur.business.model.ClientToken
import at.calnoren.merkur.business.rest.interfaces.ClientAuthInterface
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class ClientAccessTokenInterceptor @Inject constructor(
    private val tokenStorage: TokenStorage<ClientToken>,
    private val clientAuthInterface: ClientAuthInterface
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()

        var clientToken = tokenStorage.token
        if (clientToken == null) {
            // Failures of the token call are only logged. The finally block still clears the flag
            // and reopens the gate, so waiting threads resume.
            if (isAuthenticating.compareAndSet(false, true)) {
                try {
                    LOCK.close()
                    runBlocking {
                        val clientTokenDTO = clientAuthInterface.getClientToken()
                        val token = ClientToken.fromClientTokenDTO(clientTokenDTO)
                        tokenStorage.token = token
                    }
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e(e, "Error while loading client token.")
                } finally {
                    isAuthenticating.set(false)
                    LOCK.open()
                }
            } else {
                // Blocks with no timeout until the loading thread opens the gate.
                LOCK.block()
            }
            clientToken = tokenStorage.token
        }

        // If no token could be loaded, the request is still sent, only without an Authorization
        // header.
        if (clientToken?.accessToken != null) {
            builder.header("Authorization", "Bearer ${clientToken.accessToken}")
        }
        return chain.proceed(builder.build())
    }

    companion object {
        private const val LOG_TAG = "ClientTokenInterceptor"
        private val isAuthenticating = AtomicBoolean(false)
        private val LOCK = ConditionVariable(true)
    }
}
