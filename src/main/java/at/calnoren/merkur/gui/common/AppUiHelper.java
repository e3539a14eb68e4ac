/*
 * Gives an activity shared UI feedback: blocking progress dialogs under the ids sending and
 * loading, error dialogs and toasts chosen from an exception, and login prompts that start an
 * activity for a result. Dependencies arrive through AndroidAnnotations injection.
 * initProgressHandling must run once they are set, because it links the progress handler to the
 * helper and installs the listener that gives each progress dialog its message. Exceptions are
 * classified by walking their cause chains, mapped to string resources through AppServiceErrors,
 * and passed to AppDialogs for display.
 */
package at.calnoren.merkur.gui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.business.rest.AppServiceErrorsKt;
import at.calnoren.merkur.gui.usermanagement.JoeLoginActivity_;
import at.calnoren.merkur.gui.usermanagement.LoginActivity_;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_;
import at.calnoren.merkur.gui.widgets.ErrorToastView;
import at.calnoren.merkur.gui.widgets.ErrorToastView_;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.RootContext;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.sql.SQLException;

import retrofit2.HttpException;

public class AppUiHelper {
	private static final String LOG_TAG_BASE_HELPER = "WebserviceUiHelper";
	private static final String DEFAULT_PROGRESS_ID_LOADING = "loading";

	/**
	 * Host activity: every string lookup and dialog in this class goes through it, so it must be
	 * set before any public method runs.
	 */
	@RootContext
	FragmentActivity mContext;

	@Bean
	MerkurProgressHandler mProgressHandler;
	
	@Bean
    ProgressHelper mProgressHelper;
	
	
	/**
	 * Runs after injection and before the helper is used. The creation listener names only the
	 * sending and loading ids, so dialogs started under any other id get no message from here.
	 */
	@AfterInject
	void initProgressHandling() {
		// progress dialogs get their message depending on the progress id
		mProgressHelper.setProgressHandler(mProgressHandler);	
		mProgressHandler.setCreationListener((progressDialogId, dlg) -> {

			if (progressDialogId.equals("sending"))
				dlg.setMessage(mContext.getString(R.string.alert_sending_data_message));
			else if (progressDialogId.equals(DEFAULT_PROGRESS_ID_LOADING))
				dlg.setMessage(mContext.getString(R.string.alert_loading_data_message));
			
		});
	}
	

	public void startSendingProgressDialog(DialogInterface.OnCancelListener cancelListener) {
		// The cancel listener is stored under the same id that the progress then starts with, and
		// the blocking type is used.
		mProgressHandler.setCancelListener("sending", cancelListener);
		mProgressHelper.startInProgress("sending", MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING);
	}

	public void stopSendingProgressDialog() {
		mProgressHelper.stopInProgress("sending");
	}
	
	public void startLoadingProgressDialog(DialogInterface.OnCancelListener cancelListener) {
		mProgressHandler.setCancelListener(DEFAULT_PROGRESS_ID_LOADING, cancelListener);
		mProgressHelper.startInProgress(DEFAULT_PROGRESS_ID_LOADING, MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING);
	}
	
	public void resetLoadingProgress() {
		mProgressHelper.reset(DEFAULT_PROGRESS_ID_LOADING);
	}

	/**
	 * Shows the loading progress embedded in the given container, without a cancel listener
	 * @param containerResId Container which will be used
     */
	public void startLoadingProgressDialog(int containerResId) {
		// Clearing the listener matters because the cancellable overload shares the loading id;
		// without it, a listener from an earlier call would stay attached to the embedded
		// progress.
		mProgressHandler.setCancelListener(DEFAULT_PROGRESS_ID_LOADING, null);
		mProgressHandler.setEmbeddedProgressContainerId(DEFAULT_PROGRESS_ID_LOADING, containerResId);
		mProgressHelper.startInProgress(DEFAULT_PROGRESS_ID_LOADING, MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED);
	}

	public void stopLoadingProgressDialog() {
		mProgressHelper.stopInProgress(DEFAULT_PROGRESS_ID_LOADING);
	}
	
	/**
	 * Reports connected whenever the system returns an active NetworkInfo, without checking its
	 * connection state; a missing ConnectivityManager counts as offline.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			return networkInfo != null;
		}

		return false;
	}
	
	/**
	 * Walks the cause chain starting from e itself; for example, a RuntimeException wrapping a
	 * SocketTimeoutException yields true. SocketTimeoutException is an IOException, so the same
	 * error also passes isResourceAccessError.
	 */
	public boolean isTimeoutError(Throwable e) {
        Throwable cause = e;
		while (cause != null) {
			if (cause instanceof SocketTimeoutException) 
				return true;
				
            cause = cause.getCause();
		}
		
		return false;
	}

	/**
	 * True if any link in the cause chain is an IOException or a Retrofit HttpException; a null
	 * argument gives false.
	 */
	public boolean isResourceAccessError(Throwable e) {
		Throwable cause = e;
		while (cause != null) {
			if (cause instanceof IOException) {
				return true;
			} else if (cause instanceof HttpException) {
				return true;
			}

			cause = cause.getCause();
		}

		return false;
	}

	/**
	 * Matches java.sql.SQLException only, walking the chain like the checks above.
	 */
	private boolean isDatabaseError(Throwable e) {
        Throwable cause = e;
		while (cause != null) {
			if (cause instanceof SQLException) 
				return true;
				
            cause = cause.getCause();
		}
		
		return false;
	}
	
	public void handleWebserviceError (Exception aExc, DialogInterface.OnClickListener onRetryClicked) {
		handleWebserviceError(aExc, onRetryClicked, -1);
    }
	
	public void handleWebserviceError (Exception webserviceExc, DialogInterface.OnClickListener onRetryClicked, int containerResId) {
		// A null exception is ignored. Apart from the timeout case, the message comes from
		// AppServiceErrors.getMessage, and an error without a mapped message shows nothing.
		// containerResId -1 opens a floating dialog; any other id embeds it.
		if (webserviceExc == null)
			return;
			
		Log.d(LOG_TAG_BASE_HELPER, "Handle common webservice dialog", webserviceExc);

		// a timeout is only reported as such while a network connection exists
		if (isNetworkConnected() && isTimeoutError(webserviceExc)) {
			AppDialogs.showTimeoutErrorDialog(mContext, onRetryClicked, containerResId);
		} else {
			Integer id = AppServiceErrors.getMessage(webserviceExc);
			if (id != null)
				AppDialogs.showNetworkErrorDialog(mContext, onRetryClicked, containerResId, mContext.getString(id));
		}
	}
	
	/**
	 * Picks the message in priority order: a null exception gives the common error text, and a
	 * database error in the chain gives the database text. Otherwise the mapped service message is
	 * used, and an unmapped error returns an empty string, which handleCommonError treats as
	 * nothing to show.
	 */
	private String getErrorMessage(Exception exc) {
		Log.d("REBaseHelper", "Handle common webservice dialog", exc);

		if (exc == null)
			return mContext.getString(R.string.common_error);
		else if (isDatabaseError(exc))
			return mContext.getString(R.string.common_db_error);
		else {
			Integer id = AppServiceErrors.getMessage(exc);
			if (id != null)
				return mContext.getString(id);
		}
		
		return "";
	}
	
	public void handleCommonError (Exception aExc, boolean aDisplayDialog, final DialogInterface.OnClickListener onClickListener) {
		String msg = getErrorMessage(aExc);
		
		// Every call is logged at error level, even when no dialog follows; any dialog is the
		// floating network error dialog with the listener as its reload action.
		Log.e(this.getClass().getName(), "Exception occured and was handled:", aExc);
		
		if (aDisplayDialog && !msg.equals(""))
			AppDialogs.showNetworkErrorDialog(mContext, mContext.getString(R.string.common_error), msg, onClickListener);	
	}

	/**
	 * Shows a dialog that informs the user that an app functionality is only available on successful login
	 * When the user clicks on "Login", LoginActivity is started for result, from the fragment if one is given
	 * @param requestCode code for onActivityResult() to distinguish from other intents
     */
	public void showLoginDialog(Fragment fragment, final DialogInterface.OnClickListener cancelListener, final int requestCode) { // without extras
		// Floating dialog whose cancel label is always set, so the cancel button appears even when
		// cancelListener is null.
		AppDialogs.showTextDialog(mContext,
				mContext.getString(R.string.login_error_only_for_logged_in_users_title),
				mContext.getString(R.string.login_error_only_for_logged_in_users_message),
				mContext.getString(R.string.login_error_only_for_logged_in_users_login),
				(dialog, which) -> {
						// Starting from the fragment sends the result to the fragment's
						// onActivityResult; without a fragment, the activity receives it.
						if (fragment == null)
							LoginActivity_.intent(mContext)
								.startForResult(requestCode);
						else
							fragment.startActivityForResult(LoginActivity_.intent(fragment)
											.get(),
									requestCode);
				},
				mContext.getString(R.string.common_button_cancel), cancelListener);
	}

	public void showLoginDialog(final int requestCode) {
		showLoginDialog(null, null, requestCode);
	}

	public void showJoeLoginDialog(Fragment fragment, final DialogInterface.OnClickListener cancelListener, final int requestCode, int containerViewId) {
		// Unlike showLoginDialog, the cancel label is passed only together with a listener, so a
		// null cancelListener leaves only the login button. containerViewId -1 opens the dialog
		// floating.
		AppDialogs.showTextDialog(mContext,
				mContext.getString(R.string.login_error_only_for_joe_users_title),
				mContext.getString(R.string.login_error_only_for_joe_users_message),
				containerViewId,
				mContext.getString(R.string.login_error_only_for_joe_users_login),
				(dialog, which) -> {
						// shouldAuthenticateWithJoe(true) is set in both branches.
						if (fragment == null)
							JoeLoginActivity_.intent(mContext)
								.shouldAuthenticateWithJoe(true)
								.startForResult(requestCode);
						else
							fragment.startActivityForResult(JoeLoginActivity_.intent(fragment)
											.shouldAuthenticateWithJoe(true)
											.get(),
									requestCode);
				},
				cancelListener != null ? mContext.getString(R.string.common_button_cancel) : null, cancelListener);
	}

	public void showJoeLoginDialog(final int requestCode, boolean mayAbort) {
		// mayAbort passes a no-op listener only to make the cancel button appear. -1 as container
		// id shows a floating dialog instead of an embedded one.
		showJoeLoginDialog(null, mayAbort ? (DialogInterface.OnClickListener) (dialog, which) -> {} : null, requestCode, -1);
	}

	public void showJoeLinkRequiredDialog(Fragment fragment, final DialogInterface.OnClickListener cancelListener, final int requestCode, int containerViewId) {
		// Follows the same button rules as showJoeLoginDialog, but the positive button starts
		// MigrateToJoeActivity_ for the result.
		AppDialogs.showTextDialog(mContext,
				mContext.getString(R.string.login_error_joe_link_required_title),
				mContext.getString(R.string.login_error_joe_link_required_message),
				containerViewId,
				mContext.getString(R.string.login_error_joe_link_required_login),
				(dialog, which) -> {
						if (fragment == null)
							MigrateToJoeActivity_.intent(mContext)
								.startForResult(requestCode);
						else
							fragment.startActivityForResult(MigrateToJoeActivity_.intent(fragment)
											.get(),
									requestCode);
				},
				cancelListener != null ? mContext.getString(R.string.common_button_cancel) : null, cancelListener);
	}

	public void showJoeLinkRequiredDialog(final int requestCode, boolean mayAbort) {
		// Handles mayAbort and the -1 container the same way as showJoeLoginDialog(int, boolean).
		showJoeLinkRequiredDialog(null, mayAbort ? (DialogInterface.OnClickListener) (dialog, which) -> {} : null, requestCode, -1);
	}

	public void handleLoginError(Exception e, DialogInterface.OnClickListener listener) {
    	// The error body can be read only once, so the error is looked up once for both uses.
    	AppServiceErrors error = AppServiceErrorsKt.getAppServiceError(e);
    	Integer id = AppServiceErrorsKt.getDescription(error);

        if (id != null) {
			// Invalid credentials get a retry-labelled button with no listener. Other described
			// errors reuse the same title and rely on the forced OK button. Errors without a
			// description go to handleWebserviceError as a floating dialog, with listener as the
			// retry action.
			if (error == AppServiceErrors.LOGIN_CREDENTIALS_INVALID)
				AppDialogs.showTextDialog(mContext, mContext.getString(R.string.login_error_credentials_invalid_title),
						mContext.getString(id), mContext.getString(R.string.login_error_credentials_invalid_retry), null);
            else
                AppDialogs.showTextDialog(mContext, mContext.getString(R.string.login_error_credentials_invalid_title), mContext.getString(id));
        } else {
            handleWebserviceError(e, listener);
        }
	}

	public void showErrorToast(Exception e) {
		Integer id = AppServiceErrors.getMessage(e);

		// Only errors with a mapped message produce a toast; all others are dropped without
		// output.
		if (id != null) {
			showErrorToast(mContext.getString(id));
		}
	}

	public void showErrorToast(String errorText) {
		// Builds a toast whose content is an ErrorToastView, centered vertically and shown for the
		// long duration.
		ErrorToastView toastView = ErrorToastView_.build(mContext);
		toastView.setText(errorText);
		Toast toast = new Toast(mContext);
		toast.setGravity(android.view.Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}
}
