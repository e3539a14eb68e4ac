/*
 * Backs a data-bound registration form. The constructor fills title and text from the first valid
 * CMS bonus club text, and setJoeUserData prefills the contact fields, locking each one that
 * arrives non-blank. onRegisterClicked validates the form, then registers a copy of the stored
 * user data on the IO dispatcher. The result leaves through two relays: registrationSuccess on
 * success, or showError with the thrown exception. setJoeUserData has to run before a valid click,
 * because the background job dereferences the stored data with !!.
 */
package at.calnoren.merkur.gui.usermanagement

import android.app.Application
import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import at.calnoren.merkur.business.model.JoeUserData
import at.calnoren.merkur.business.repositories.ICmsRepository
import at.calnoren.merkur.business.repositories.IUserRepository
import at.calnoren.merkur.business.rest.dto.GenderDTO
import at.calnoren.merkur.entities.BonusClubText
import at.calnoren.merkur.extensions.replaceHTMLEncoding
import at.calnoren.merkur.gui.databinding.BaseViewModel
import at.lordenex.merkurapp.R
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MerkurRegistrationViewModel @Inject constructor(
    private val application: Application,
    private val userRepository: IUserRepository,
    cmsRepository: ICmsRepository
) : BaseViewModel() {

    /**
     * A PublishRelay never terminates, so failures reach subscribers as ordinary values, and only
     * subscribers present at emission see them.
     */
    private val _showError = PublishRelay.create<Exception>()
    val showError: Observable<Exception> = _showError

    private val _registrationSuccess = PublishRelay.create<Unit>()
    val registrationSuccess: Observable<Unit> = _registrationSuccess

    /**
     * Last value passed to setJoeUserData; onRegisterClicked uses it as the base that form values
     * are copied onto.
     */
    private var joeUserData: JoeUserData? = null

    /**
     * Flag if data request is loading
     */
    @get:Bindable
    var loading by notifyDelegate(false)

    /**
     * UI fields
     */
    @get:Bindable
    var title by notifyDelegate("")
    @get:Bindable
    var text by notifyDelegate("")

    @get:Bindable
    var email by notifyDelegate("")
    @get:Bindable
    var emailEnabled by notifyDelegate(true)
    @get:Bindable
    var password by notifyDelegate("")
    @get:Bindable
    var passwordError by notifyDelegate(false)
    @get:Bindable
    var salutation by notifyDelegate("")
    @get:Bindable
    var salutationEnabled by notifyDelegate(true)
    @get:Bindable
    var firstName by notifyDelegate("")
    @get:Bindable
    var firstNameEnabled by notifyDelegate(true)
    @get:Bindable
    var lastName by notifyDelegate("")
    @get:Bindable
    var lastNameEnabled by notifyDelegate(true)
    @get:Bindable
    var termsCheckboxChecked by notifyDelegate(false)
    @get:Bindable
    var termsError by notifyDelegate(false)
    @get:Bindable
    var privacyCheckboxChecked by notifyDelegate(false)
    @get:Bindable
    var privacyError by notifyDelegate(false)

    init {
        // Only the first entry whose isValid() is true is used; if there is none, title and text
        // stay empty strings.
        val bctext = cmsRepository.getBonusClubText(BonusClubText.Type.STARTSEITE, "registrierung").firstOrNull { it.isValid() }
        if (bctext != null) {
            if (!bctext.headline.isNullOrBlank()) {
                title = bctext.headline!!
            }
            if (!bctext.text.isNullOrBlank()) {
                text = bctext.text!!.replaceHTMLEncoding()
            }
        }
    }

    fun getJoeUserData(): JoeUserData? {
        return joeUserData
    }

    fun setJoeUserData(data: JoeUserData?) {
        joeUserData = data
        // Set determined values to fields
        email = joeUserData?.email ?: ""
        // A field is editable only when no value was supplied; for example, null data gives email
        // "" and so emailEnabled true. The same rule applies to the fields below.
        emailEnabled = email.isBlank()

        val gender = joeUserData?.gender
        // Any other value, including null, gives a blank salutation, which leaves that field
        // enabled.
        salutation = when (gender) {
            GenderDTO.MALE -> application.getString(R.string.merkur_registration_salutation_mr)
            GenderDTO.FEMALE -> application.getString(R.string.merkur_registration_salutation_mrs)
            GenderDTO.FAMILY -> application.getString(R.string.merkur_registration_salutation_family)
            else -> ""
        }
        salutationEnabled = salutation.isBlank()

        firstName = joeUserData?.firstname ?: ""
        firstNameEnabled = firstName.isBlank()

        lastName = joeUserData?.surname ?: ""
        lastNameEnabled = lastName.isBlank()
    }

    /**
     * Button on click
     */
    fun onRegisterClicked() {
        // validateForm sets all three error flags before returning, so every failing field is
        // flagged at once, not just the first one.
        if (!validateForm()) return
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Copy form data into the user data
                val user = joeUserData!!.copy(email = email, firstname = firstName, surname = lastName)
                userRepository.register(user, password)
                // Both relays emit on the IO dispatcher's thread, not the main thread.
                _registrationSuccess.accept(Unit)
            } catch (ex: Exception) {
                _showError.accept(ex)
            } finally {
                // Runs after both success and failure, so the loading indicator is always cleared.
                loading = false
            }
        }
    }

    /**
     * Validates all fields for a registration
     * @return True if all fields are ok, false if there are any issues with a field
     */
    private fun validateForm(): Boolean {
        // Field validation
        passwordError = password.isBlank()
        termsError = !termsCheckboxChecked
        privacyError = !privacyCheckboxChecked
        // For example, a blank password with both boxes checked sets passwordError, so this
        // returns false.
        return !(passwordError || termsError || privacyError)
    }
}
