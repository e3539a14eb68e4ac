/*
 * Shows a full-screen progress dialog with a message and an optional dimmed backdrop. After
 * binding its two views, init applies the fields and records the display time. Setting a cancel
 * listener makes the dialog cancelable, and the listener is told when a cancel happens. After
 * recreation the dialog dismisses itself unless it was marked to survive.
 */
package at.calnoren.merkur.gui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

import java.util.Date;

public class ProgressDialogFragment extends DialogFragment {

	TextView mTxtMessage;

	View mViewDimmednBackround;

	String mMessage;

	boolean mSurvivesRestore = false;

	private DialogInterface.OnCancelListener mCancelListener;

	/**
	 * Reset in init, so this holds the moment the view was last bound, not when the fragment was
	 * constructed.
	 */
	private Date mDisplayDate = new Date();

	boolean mDimmedBackgroundVisible = false;

	void setupStyle() {
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Merkur_CustomDialog);
	}

	public Date getDisplayDate() {
		return mDisplayDate;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		// dialogs are dropped after a restore unless explicitly marked to survive it
		if ((savedInstanceState != null) && !mSurvivesRestore) {
			// mSurvivesRestore comes back from this same bundle during onCreate, so this check
			// sees the value set before recreation.
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		// The title feature is requested here because it has to happen before the dialog's content
		// is set.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dlg;
	}

	void init() {
		mDisplayDate = new Date();
		mTxtMessage.setText(mMessage);

		mViewDimmednBackround.setVisibility(mDimmedBackgroundVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onDismiss(dialog);

		if (mCancelListener != null) {
			mCancelListener.onCancel(dialog);
		}
	}

	public DialogInterface.OnCancelListener getCancelListener() {
		return mCancelListener;
	}

	public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
		mCancelListener = cancelListener;
		// Without a listener, back and outside touches cannot close the dialog, so only a dismiss
		// call removes it.
		setCancelable(mCancelListener != null);
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public boolean getSurvivesRestore() {
		return mSurvivesRestore;
	}

	public void setSurvivesRestore(boolean survivesRestore) {
		mSurvivesRestore = survivesRestore;
	}

	public void setDimmedBackgroundVisible(boolean visible) {
		mDimmedBackgroundVisible = visible;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(getClass().getName(), "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.d(getClass().getName(), "onDestroy");
	}

}
