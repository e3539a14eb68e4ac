/*
 * Runs an OAuth-style login in which the view loads the URL from getLoginUrl and passes each
 * navigation URL to shouldOverrideUrlLoading. That method catches the redirect to the migration
 * page and reads its "code" query parameter. It then either forwards the code on
 * authCodeForMigration or exchanges it through userRepository on an IO coroutine. The exchange
 * ends on exactly one of loginSuccess, openRegistration or showError. The bindable loading flag is
 * true while the exchange runs, and the relays replay nothing to late subscribers.
 */
package at.calnoren.merkur.gui.usermanagement

import android.net.Uri

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope

import at.calnoren.merkur.business.model.JoeUserData
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.gui.databinding.BaseViewModel

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class JoeLoginViewModel @Inject constructor(
        private val userRepository: IUserRepository
): BaseViewModel() {

    @get:Bindable
    var loading by notifyDelegate(false)

    private val _showError = com.jakewharton.rxrelay2.PublishRelay.create<Exception>()
    val showError: Observable<Exception> = _showError

    private val _authCodeForMigration = com.jakewharton.rxrelay2.PublishRelay.create<String>()
    val authCodeForMigration: Observable<String> = _authCodeForMigration

    private val _loginSuccess = com.jakewharton.rxrelay2.PublishRelay.create<Unit>()
    val loginSuccess: Observable<Unit> = _loginSuccess

    private val _openRegistration = com.jakewharton.rxrelay2.PublishRelay.create<JoeUserData>()
    val openRegistration: Observable<JoeUserData> = _openRegistration

    /**
     * A new empty map is built on every read, so callers never receive any extra headers.
     */
    val loginHttpHeaders: Map<String, String>
        get() = mutableMapOf()

    // Intercepts the OAuth redirect and takes over the authorization code
    fun shouldOverrideUrlLoading(url: String?, shouldAuthenticateWithJoe: Boolean): Boolean {
        if (url == null) {
            return false
        }

        // Returning false leaves every other URL, and a null one, to the caller to load normally.
        if (!url.startsWith("https://www.shop.example/p/joe-migration")) {
            return false
        }

        val authCode = Uri.parse(url).getQueryParameter("code")

        // A matching redirect without a code is still consumed with true but emits nothing.
        if (authCode != null) {
            if (shouldAuthenticateWithJoe) {
                setAuthorizationCode(authCode)
            } else {
                _authCodeForMigration.accept(authCode)
            }
        }

        return true
    }

    private fun setAuthorizationCode(authorizationCode: String) {
        loading = true
        // Runs on the IO dispatcher, so loading and the relays are updated off the main thread and
        // subscribers must switch threads themselves.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = userRepository.authenticateWithJoe(authorizationCode)

                // If first is true the login succeeded; if not, a non-null second carries user
                // data for registration; if neither holds, a generic error is emitted.
                if (result.first) {
                    _loginSuccess.accept(Unit)
                } else if (result.second != null) {
                    _openRegistration.accept(result.second!!)
                } else {
                    _showError.accept(java.lang.Exception("Authenticate with jö failed"))
                }
            } catch (ex: Exception) {
                Timber.e(ex)
                _showError.accept(ex)
            } finally {
                // Resets loading on every path, including when the repository throws.
                loading = false
            }
        }
    }

    fun getLoginUrl() = "https://login.example/kunden/services/oauth2/authorize/expid_merkur?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://www.shop.example/p/joe-migration"
}
