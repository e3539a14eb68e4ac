/*
 * Hosts a migration screen by binding MigrateToJoeViewModel to its layout and turning the view
 * model's Rx event streams into screen actions: starting the Joe login screen, opening a browser,
 * calling the service line, showing a blocking progress dialog or finishing with RESULT_OK. Every
 * subscription is observed on the main thread and added to disposables. The login screen is
 * started for result, and the auth code it returns comes back through onJoeLoginCompleted into
 * viewModel.onLoginSuccess.
 */
package at.calnoren.merkur.gui.usermanagement

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.business.ServiceLine
import at.calnoren.merkur.extensions.observe
import at.calnoren.merkur.gui.base.BaseActivity
import at.calnoren.merkur.gui.common.MerkurProgressHandler
import at.calnoren.merkur.gui.common.ProgressHelper
import at.calnoren.merkur.util.tracking.ScreenInfo
import at.calnoren.merkur.util.tracking.ScreenInfoManual
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import at.lordenex.merkurapp.databinding.ActivityMigrateToJoeBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import org.androidannotations.annotations.AfterInject
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.api.BackgroundExecutor

@EActivity
open class MigrateToJoeActivity : BaseActivity() {

    companion object {
        /**
         * One key for starting and stopping the progress dialog and for cancelling background
         * tasks when that dialog is cancelled.
         */
        private const val PROGRESS_ID = "progress"

        private const val REQUEST_CODE_JOE_LOGIN = 99
    }

    @Bean
    protected lateinit var serviceLine: ServiceLine

    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory
    private lateinit var viewModel: MigrateToJoeViewModel

    @Bean
    protected lateinit var mProgressHandler: MerkurProgressHandler

    @Bean
    protected lateinit var mProgressHelper: ProgressHelper

    @AfterInject
    protected fun initProgressHandling() {
        mProgressHelper.setProgressHandler(mProgressHandler)
        mProgressHandler.creationListener = MerkurProgressHandler.DialogCreationListener { _, dialog ->
            dialog.message = getString(R.string.alert_sending_data_message)
            // Cancelling the dialog cancels BackgroundExecutor tasks tagged PROGRESS_ID,
            // interrupting them because the flag is true.
            dialog.cancelListener = DialogInterface.OnCancelListener { BackgroundExecutor.cancelAll(PROGRESS_ID, true) }
        }

    }

    @SuppressLint("CheckResult") // RxJava
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MerkurApplication_.getInstance().appComponent.inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory)[MigrateToJoeViewModel::class.java]
        val binding = DataBindingUtil.setContentView<ActivityMigrateToJoeBinding>(this, R.layout.activity_migrate_to_joe)
        binding.viewModel = viewModel
        // Without LinkMovementMethod, links in these texts show up but cannot be tapped.
        binding.migrationInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.migrationText.movementMethod = LinkMovementMethod.getInstance()

        disposables.add(viewModel.openJoeLogin.observeOn(AndroidSchedulers.mainThread()).subscribe {
            JoeLoginActivity_.intent(this).titleResId(R.string.migrate_to_joe).startForResult(REQUEST_CODE_JOE_LOGIN)
        })

        disposables.add(viewModel.openJoeRegister.observeOn(AndroidSchedulers.mainThread()).subscribe {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.joe-club.at/registrieren")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // With no app able to handle ACTION_VIEW, the user gets a toast and the exception
                // is recorded instead of crashing the activity.
                Toast.makeText(this, R.string.common_browser_not_found, Toast.LENGTH_SHORT).show()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        })

        disposables.add(viewModel.callServiceLine.observeOn(AndroidSchedulers.mainThread()).subscribe {
            serviceLine.callServiceLine(this)
        })

        disposables.add(viewModel.success.observeOn(AndroidSchedulers.mainThread()).subscribe {
            setResult(Activity.RESULT_OK)
            finish()
        })

        // The pair's first value goes to the error handler, and the callback given to it passes
        // the second value back into onLoginSuccess.
        disposables.add(viewModel.showError.observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
            mUiHelper.handleLoginError(pair.first) { _, _ -> viewModel.onLoginSuccess(pair.second) }
        })

        // distinctUntilChanged stops repeated equal values from starting or stopping the progress
        // dialog twice in a row; for example, true, true, false gives one start and one stop.
        disposables.add(viewModel.observe(BR.loading, { _ -> viewModel.loading }, true).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { loading ->
            if (loading) {
                mProgressHelper.startInProgress(PROGRESS_ID, MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING)
            } else {
                mProgressHelper.stopInProgress(PROGRESS_ID)
            }
        })
    }

    override fun setupActionbar() {
        super.setupActionbar()
        this.actionBarView.setTitle(getString(R.string.migrate_to_joe))
    }

    override fun getScreenTrackingInfo(): ScreenInfo {
        return ScreenInfoManual()
    }

    @OnActivityResult(REQUEST_CODE_JOE_LOGIN)
    protected fun onJoeLoginCompleted(resultCode: Int, data: Intent?) {
        // A cancelled login or a missing auth code extra is ignored, and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(JoeLoginActivity.EXTRA_JOE_AUTH_CODE)?.let {
                viewModel.onLoginSuccess(it)
            }
        }
    }
}
