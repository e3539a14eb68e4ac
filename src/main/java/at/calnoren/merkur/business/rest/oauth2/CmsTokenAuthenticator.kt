package at.calnoren.merkur.business.rest.oauth2

import android.os.ConditionVariable
import at.calnoren.merkur.business.model.CmsToken
import at.calnoren.merkur.business.rest.interfaces.CmsAuthInterface
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

/**
 * Refreshes the CMS token when a request is rejected with 401.
 */
class CmsTokenAuthenticator @Inject constructor(
  private val tokenStorage: TokenStorage<CmsToken>,
  private val authInterface: CmsAuthInterface
) : Authenticator {

  override fun authenticate(route: Route?, response: Response): Request? {
    val currentToken = tokenStorage.token
    Timber.i("Route $route received 401, we need to refresh")
    var request: Request? = null
    if (response.code() == 401) {
      // GET token - make sure only one thread authorizes with server
      if (isRefreshing.compareAndSet(false, true)) {
        try {
          LOCK.close() // make other threads wait for the refresh

          // Avoid endless 401 loops
          if (responseCount(response) >= MAX_REFRESH) {
            Timber.d("Failed to refresh token due to maximum retry reached.")
            return null
          }

          // Load new token
          runBlocking {
            try {
              authInterface.getAccessToken()
            } catch (e: Exception) {
              Timber.e(e, "Could not refresh token.")
              null
            }.run {
              // Save new token
              if (this != null) {
                tokenStorage.token = CmsToken.fromAuthTokenDTO(this)
                Timber.d("Token refresh completed.")
              } else {
                // A failed refresh clears the stored token, so the interceptor fetches a fresh one
                // on the next request.
                tokenStorage.token = null
              }
            }
          }
        } finally {
          isRefreshing.set(false)
          LOCK.open() // let other threads continue
        }
      } else {
        // Waiting threads give up after one second and then use whatever token storage holds,
        // which may still be the old one.
        LOCK.block(REFRESH_WAIT_TIMEOUT) // wait until finished in another thread
      }

      val newToken = tokenStorage.token
      // The token read before the refresh is compared so a retry is only made when the refresh
      // actually produced a different access token; an unchanged or missing token returns null and
      // stops the retry.
      if (newToken != null && currentToken?.accessToken != newToken.accessToken) {
        Timber.d("Retry request with refreshed token.")
        request = response.request().newBuilder()
          .header("Authorization", "Bearer " + newToken.accessToken)
          .build()
      } else {
        Timber.d("Error while refreshing token - Let's retry.")
      }
    }

    return request // null = no retry
  }

  /**
   * Get the number of responses received
   */
  private fun responseCount(response: Response): Int {
    // Starts at 1 to include the current response; each prior response adds one.
    var count = 1
    var r: Response? = response.priorResponse()
    while (r != null) {
      count++
      r = r.priorResponse()
    }
    return count
  }

  companion object {
    private const val MAX_REFRESH = 2
    private const val REFRESH_WAIT_TIMEOUT = 1_000L

    /**
     * Both are in the companion object, so all authenticator instances share one refresh at a
     * time.
     */
    private val isRefreshing = AtomicBoolean(false)
    private val LOCK = ConditionVariable(true)
  }
}
