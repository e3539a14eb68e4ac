/*
 * Backs a screen that links a user to Joe, optionally migrating them as well. The view subscribes
 * to the relay-backed observables to receive one-shot events: open login, open register, call the
 * service line, success, or error. Bindable properties drive the checkbox and the loading
 * indicator. After the external login returns an auth code, onLoginSuccess calls the repository on
 * the IO dispatcher and reports the outcome through the relays.
 */
package at.calnoren.merkur.gui.usermanagement

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.gui.databinding.BaseViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MigrateToJoeViewModel @Inject constructor(
    private val userRepository: IUserRepository
): BaseViewModel() {

    /**
     * A PublishRelay does not replay, so an event emitted while nothing is subscribed is lost.
     * Each error pairs the exception with the auth code that was used.
     */
    private val _showError = PublishRelay.create<Pair<Exception?, String>>()
    val showError: Observable<Pair<Exception?, String>> = _showError

    private val _openJoeLogin = PublishRelay.create<Unit>()
    val openJoeLogin: Observable<Unit> = _openJoeLogin

    private val _openJoeRegister = PublishRelay.create<Unit>()
    val openJoeRegister: Observable<Unit> = _openJoeRegister

    private val _callServiceLine = PublishRelay.create<Unit>()
    val callServiceLine: Observable<Unit> = _callServiceLine

    private val _success = PublishRelay.create<Unit>()
    val success: Observable<Unit> = _success

    @get:Bindable
    var loading by notifyDelegate(false)

    @get:Bindable
    val migrationCheckboxVisible by notifyDelegate(userRepository.getCurrentCustomer()?.canMigrateToJoe ?: false)

    @get:Bindable
    var migrationCheckboxChecked by notifyDelegate(false)

    fun onMigrationCheckboxChanged(isChecked: Boolean) {
        migrationCheckboxChecked = isChecked
    }

    fun onJoeLoginClicked() = _openJoeLogin.accept(Unit)

    fun onJoeRegisterClicked() = _openJoeRegister.accept(Unit)

    fun onServiceLineClicked() = _callServiceLine.accept(Unit)

    fun onLoginSuccess(joeAuthCode: String) {
        // Set before the coroutine starts so progress shows at once. The finally block clears it
        // on both success and failure.
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Migration is only requested when the checkbox is shown and checked
                userRepository.linkOrMigrateToJoe(joeAuthCode, migrate = migrationCheckboxVisible && migrationCheckboxChecked, isConnectJoe = false)
                _success.accept(Unit)
            } catch (ex: Exception) {
                // Any Exception from the repository is caught here, so it becomes an error event
                // rather than a crash.
                _showError.accept(ex to joeAuthCode)
            } finally {
                loading = false
            }
        }
    }

}
