/*
 * Runs a login flow inside a WebView and turns events from JoeLoginViewModel into activity
 * results. onCreate injects the factory and builds the view model. afterViews then subscribes to
 * its loading, error, migration-code, success and registration streams, each observed on the main
 * thread and added to disposables, and finally loads the login URL with the view model's headers.
 * Every navigation decision in the WebView goes back to the view model along with
 * shouldAuthenticateWithJoe, so subclasses can change the flow through that flag and through
 * titleResId.
 */
package at.calnoren.merkur.gui.usermanagement

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.extensions.observe
import at.calnoren.merkur.gui.base.BaseActivity
import at.calnoren.merkur.gui.common.MerkurProgressHandler
import at.calnoren.merkur.gui.common.ProgressHelper
import at.calnoren.merkur.util.tracking.ScreenInfo
import at.calnoren.merkur.util.tracking.ScreenInfoManual
import at.lordenex.merkurapp.BR
import at.lordenex.merkurapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.api.BackgroundExecutor

@EActivity
open class JoeLoginActivity : BaseActivity() {

    companion object {
        /**
         * Shared key for the progress helper and BackgroundExecutor.cancelAll, so cancelling the
         * dialog aborts background tasks that were started under the same id.
         */
        private const val PROGRESS_ID = "progress"

        /**
         * Intent extra key under which the auth code is returned to the caller on the migration
         * path.
         */
        const val EXTRA_JOE_AUTH_CODE = "joeAuthCode"
    }

    /**
     * Lateinit, so it must be assigned before afterViews or any stream callback reads it.
     */
    private lateinit var viewModel: JoeLoginViewModel

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Bean lateinit protected var mProgressHandler: MerkurProgressHandler
    @Bean lateinit protected var mProgressHelper: ProgressHelper

    /**
     * Passed into every URL-loading decision made by the view model.
     */
    @JvmField protected var shouldAuthenticateWithJoe = false
    /**
     * Read only in setupActionbar to set the action bar title.
     */
    @JvmField protected var titleResId = R.string.joe_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills viewModelFactory, which the ViewModelProvider call below needs.
        MerkurApplication_.getInstance().appComponent.inject(this)

        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(JoeLoginViewModel::class.java)
    }

    /**
     * Removes all WebView cookies in the app, not only those from the login page.
     */
    override fun onDestroy() {
        // clean cookies
        CookieManager.getInstance().removeAllCookie()
        super.onDestroy()
    }

    override fun setupActionbar() {
        super.setupActionbar()
        actionBarView.setIcon(R.drawable.ic_nav_login)
        actionBarView.setTitle(getString(titleResId))
    }

    /**
     * Connects the helper to the handler and gives each created dialog a message and a cancel
     * action that aborts the tasks tagged PROGRESS_ID.
     */
    protected fun initProgressHandling() {
        mProgressHelper.setProgressHandler(mProgressHandler)
        mProgressHandler.setCreationListener { _, dialog ->
            dialog.message = getString(R.string.alert_sending_data_message)
            dialog.setCancelListener {
                BackgroundExecutor.cancelAll(PROGRESS_ID, true)
            }
        }
    }

    @AfterViews
    protected fun afterViews() {

        // distinctUntilChanged drops repeated values, so a sequence such as true, true, false
        // starts the blocking progress once and stops it once.
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show ->
                    if(show) {
                        mProgressHelper.startInProgress(PROGRESS_ID, MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING)
                    } else {
                        mProgressHelper.stopInProgress(PROGRESS_ID)
                    }

                }))

        // On an error, cookies are cleared and the login page is reloaded behind the error dialog,
        // and clicking the dialog button finishes the activity.
        disposables.add(viewModel.showError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ e ->
                    CookieManager.getInstance().removeAllCookie()
                    findViewById<WebView>(R.id.webView).loadUrl(viewModel.getLoginUrl(), viewModel.loginHttpHeaders)
                    mUiHelper.handleLoginError(e, DialogInterface.OnClickListener{ dialog, _ ->
                        finish()
                    })
                }))

        // Migration path: the auth code is returned to the caller as EXTRA_JOE_AUTH_CODE together
        // with RESULT_OK.
        disposables.add(viewModel.authCodeForMigration
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({  authCode ->
                    val intent = Intent()
                    intent.putExtra(JoeLoginActivity.EXTRA_JOE_AUTH_CODE, authCode)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }))

        // A plain successful login returns RESULT_OK with no data.
        disposables.add(viewModel.loginSuccess
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setResult(Activity.RESULT_OK)
                    finish()
                }))

        // Request code 902 sends the registration result to onJoeLoginCompleted.
        disposables.add(viewModel.openRegistration
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ joeUserData ->
                    MerkurRegistrationActivity_.intent(this@JoeLoginActivity)
                            .joeUserData(joeUserData)
                            .startForResult(902)
                }))

        with(findViewById<WebView>(R.id.webView)) {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            // Both overloads are overridden because older Android versions call the String variant
            // and newer ones call the request variant. A true return stops the WebView from
            // loading the URL itself.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return viewModel.shouldOverrideUrlLoading(url, shouldAuthenticateWithJoe)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // For a null request, toString on the null Uri gives the text "null", and that
                    // text is what the view model receives.
                    return viewModel.shouldOverrideUrlLoading(request?.url.toString(), shouldAuthenticateWithJoe)
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                    // The bar is visible only for progress from 1 to 99. For example, 45 shows the
                    // bar, while 0 or 100 hides it.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = if(1 > newProgress || 99 < newProgress)
                        View.GONE else View.VISIBLE
                }
            }

            // Initial load of the login page. The error handler reuses the same URL and headers.
            loadUrl(viewModel.getLoginUrl(), viewModel.loginHttpHeaders)
        }
    }

    /**
     * Passes on whatever result registration produced, including a cancel, and then closes the
     * login screen.
     */
    @OnActivityResult(902)
    protected fun onJoeLoginCompleted(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    public override fun getScreenTrackingInfo(): ScreenInfo {
        return ScreenInfoManual()
    }
}
