/*
 * Shows a registration screen for a JoeUserData user and turns its view model's streams into UI.
 * In onCreate the activity injects its dependencies, obtains the view model, passes it the user
 * data and binds the layout. It then subscribes to three streams. registrationSuccess finishes
 * with RESULT_OK, loading shows or hides a blocking progress dialog, and showError opens an error
 * dialog whose retry registers again. All subscriptions go into the inherited disposables.
 */
package at.calnoren.merkur.gui.usermanagement

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.business.model.JoeUserData
import at.calnoren.merkur.extensions.observe
import at.calnoren.merkur.gui.base.BaseActivity
import at.calnoren.merkur.gui.common.MerkurProgressHandler
import at.calnoren.merkur.gui.common.ProgressDialogFragment
import at.calnoren.merkur.gui.common.ProgressHelper
import at.calnoren.merkur.util.tracking.ScreenInfo
import at.calnoren.merkur.util.tracking.ScreenInfoManual
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import at.lordenex.merkurapp.databinding.ActivityMerkurRegistrationBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import javax.inject.Inject

import org.androidannotations.api.BackgroundExecutor

open class MerkurRegistrationActivity : BaseActivity() {

    companion object {
        private const val REGISTER_PROGRESS_ID = "register"
    }

    /**
     * Neither field is assigned here, so both must be set before initProgressHandling or any
     * loading change, or access throws.
     */
    protected lateinit var mProgressHandler: MerkurProgressHandler
    protected lateinit var mProgressHelper: ProgressHelper

    /**
     * Must be assigned before onCreate reaches setJoeUserData, because it is lateinit.
     */
    protected lateinit var joeUserData: JoeUserData

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: MerkurRegistrationViewModel

    /**
     * Links the helper to the handler, then gives each created dialog the sending message and a
     * cancel action. Cancelling stops background tasks tagged with REGISTER_PROGRESS_ID.
     */
    protected fun initProgressHandling() {
        mProgressHelper.setProgressHandler(mProgressHandler)
        mProgressHandler.setCreationListener(object : MerkurProgressHandler.DialogCreationListener {
            override fun onDialogCreated(progressId: String, fragment: ProgressDialogFragment?) {
                // Throws if the handler reports a null fragment.
                fragment!!.setMessage(getString(R.string.alert_sending_data_message))
                fragment.setCancelListener(DialogInterface.OnCancelListener { BackgroundExecutor.cancelAll(REGISTER_PROGRESS_ID, true) })
            }
        })
    }


    override fun getScreenTrackingInfo(): ScreenInfo = ScreenInfoManual()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the ViewModelProvider call, since viewModelFactory is lateinit and is
        // only filled by injection.
        MerkurApplication_.getInstance().appComponent.inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(MerkurRegistrationViewModel::class.java)
        viewModel.setJoeUserData(joeUserData)

        val binding = DataBindingUtil.setContentView<ActivityMerkurRegistrationBinding>(this, R.layout.activity_merkur_registration)
        binding.viewModel = viewModel

        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()

        // Setting RESULT_OK before finish lets the calling screen see that registration completed.
        disposables.add(viewModel
                .registrationSuccess
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    setResult(RESULT_OK)
                    finish()
                }))

        // distinctUntilChanged keeps repeated equal values from starting or stopping the dialog
        // twice, for example true followed by true.
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { value ->
                    if (value!!) {
                        // The same id is later passed to stopInProgress, which lets that call find
                        // this dialog.
                        mProgressHelper.startInProgress(REGISTER_PROGRESS_ID, MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING)
                    } else {
                        mProgressHelper.stopInProgress(REGISTER_PROGRESS_ID)
                    }
                }))

        // The dialog's click listener calls onRegisterClicked again as a retry, without
        // re-entering any data.
        disposables.add(viewModel
                .showError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { ex ->
                    mUiHelper.handleLoginError(ex, DialogInterface.OnClickListener { _, _ ->
                        viewModel.onRegisterClicked()
                    })
                }))
    }

    override fun setupActionbar() {
        super.setupActionbar()
        actionBarView.setTitle(getString(R.string.merkur_registration_title))
    }
}
