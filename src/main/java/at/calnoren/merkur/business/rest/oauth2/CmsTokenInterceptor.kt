/*
 * Adds a bearer token from storage to each outgoing request, fetching one first if storage has
 * none. Only the thread that wins the atomic flag fetches; the others block on the shared
 * condition variable until it reopens, then read storage again. A failed fetch is logged, and the
 * request proceeds without an Authorization header.
 */
package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable
import at.calnoren.merkur.business.model.CmsToken
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class CmsTokenInterceptor @Inject constructor(
  private val tokenStorage: TokenStorage<CmsToken>,
  private val cmsAuthInterface: CmsAuthInterface
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val requestBuilder = chain.request().newBuilder()

    var token = tokenStorage.token
    if (token == null) {
      // Make sure only one thread authorizes with server
      if (isAuthenticating.compareAndSet(false, true)) {
        try {
          // Closing first makes threads that lose the compareAndSet wait in block() until finally
          // reopens the lock.
          LOCK.close() // make other threads wait for the refresh

          runBlocking {
            cmsAuthInterface.getAccessToken().run {
              tokenStorage.token = CmsToken.fromAuthTokenDTO(this)
            }
          }
        } catch (e: Exception) {
          Timber.tag(LOG_TAG).e(e, "Error while loading CMS token.")
        } finally {
          isAuthenticating.set(false)
          LOCK.open() // let other threads continue
        }
      } else {
        // There is no timeout, so this waits for as long as the other thread's fetch takes.
        LOCK.block() // wait until finished in another thread
      }

      // This is still null if the fetch failed.
      token = tokenStorage.token
    }

    val accessToken: String? = token?.accessToken
    if (accessToken != null) {
      requestBuilder.header("Authorization", "Bearer $accessToken")
    }
    requestBuilder.header(
      "x-preauth-key",
      "YOUR_PREAUTH_KEY"
    )
    return chain.proceed(requestBuilder.build())
  }

  companion object {
    private const val LOG_TAG = "CmsTokenInterceptor"

    private val isAuthenticating = AtomicBoolean(false)
    /**
     * Because these live in the companion object, all instances share them, and the lock starts
     * open so block() returns at once when no fetch is running.
     */
    private val LOCK = ConditionVariable(true)
  }
}
