/*
 * Shows a full-screen message dialog with an optional title, image and OK/cancel buttons, whose
 * settings are kept in plain fields. Callers create it with showMessage, which replaces any
 * fragment under the same tag, and then call the setters. Once the view is bound, initView copies
 * each field onto its widget. A button click reports BUTTON_OK or BUTTON_CANCEL to the optional
 * click listener and then closes the dialog. After the activity is recreated the dialog dismisses
 * itself unless setSurvivesRestore(true) was called.
 */
package at.calnoren.merkur.gui.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import at.lordenex.merkurapp.R;

public class MessageDialogFragment extends BaseDialogFragment {

	TextView mTxtTitle;

	TextView mTxtMessage;

	Button mBtnOk;

	Button mBtnCancel;

	LinearLayout mViewButtonPane;

	View mViewDimmednBackround;

	ImageView mImgImage;

	String mMessage;

	String mTitle;

	String mOkButtonText;

	String mCancelButtonText;

	boolean mOkButtonVisible = false;

	boolean mCancelButtonVisible = true;

	int mButtonPaneOrientation = LinearLayout.HORIZONTAL;

	int mImageRes = 0;
	
	/**
	 * -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so a listener shared
	 * with standard dialogs can compare against either set.
	 */
	public final static int BUTTON_OK = -1;
	public final static int BUTTON_CANCEL = -2;

	boolean mSurvivesRestore = false;

	boolean mDimmedBackgroundVisible = false;

	/**
	 * This listener is not written to the saved state, so after a recreation it is null and the
	 * buttons only close the dialog.
	 */
	private DialogInterface.OnClickListener mClickListener;

	/**
	 * Returns null both when no fragment has the tag and when the fragment under it is of another
	 * type.
	 */
	public static MessageDialogFragment findExistingDialog(FragmentActivity activity, String tag) {
		Fragment found = activity.getSupportFragmentManager().findFragmentByTag(tag);
		
		if (found instanceof MessageDialogFragment) {
			return (MessageDialogFragment) found;
		}
		return null;
	}

	/**
	 * Creates a new MessageDialogFragment and displays it for the Activity given
	 * 
	 * @param activity
	 *            The activity this Dialog should be bound to
	 * @param tag
	 *            The arbitrarily chosen tag of this Dialog
	 */
	public static MessageDialogFragment showMessage(final FragmentActivity activity, final String tag) {
		// The old fragment is removed and the new one added in the same transaction, which keeps
		// one dialog per tag. The commit inside show runs later, so setters called on the returned
		// instance right away still apply when the view is bound.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}

		MessageDialogFragment mdf = MessageDialogFragment_.builder().build();
		mdf.show(ft, tag);

		return mdf;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
		// dialogs are dropped after a restore unless explicitly marked to survive it
		if ((savedInstanceState != null) && !mSurvivesRestore) {
			// onCreate has already read mSurvivesRestore back from this same bundle, so the value
			// set before recreation decides here. A null bundle means first creation, so a new
			// dialog is not dismissed.
			dismiss();
		}
	}

	void setupStyle() {
		// Runs from onCreate before the base class does, because a style must be set before the
		// dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Merkur_CustomDialog);
	}

	/**
	 * A null text leaves the layout's own text in place, and an image id of 0 hides the image
	 * view. The widgets are only non-null between binding and onDestroyView.
	 */
	void initView() {
		if (mMessage != null) {
			mTxtMessage.setText(mMessage);
		}
		
		if (mTitle != null) {
			mTxtTitle.setText(mTitle);
		}
		
		if (mOkButtonText != null) {
			mBtnOk.setText(mOkButtonText);
		}

		if (mCancelButtonText != null) {
			mBtnCancel.setText(mCancelButtonText);
		}
		
		if (mImageRes != 0) {
			mImgImage.setImageResource(mImageRes);
			mImgImage.setVisibility(View.VISIBLE);
		} else {
			mImgImage.setVisibility(View.GONE);			
		}

		mBtnOk.setVisibility(mOkButtonVisible ? View.VISIBLE : View.GONE);
		mBtnCancel.setVisibility(mCancelButtonVisible ? View.VISIBLE : View.GONE);

		mViewButtonPane.setOrientation(mButtonPaneOrientation);
		
		mViewDimmednBackround.setVisibility(mDimmedBackgroundVisible ? View.VISIBLE : View.GONE);
	}

	void onCancelButtonClicked() {
		if (mClickListener != null) {
			// The listener runs before the dialog closes, so it still receives the live dialog.
			mClickListener.onClick(getDialog(), BUTTON_CANCEL);
		}

		if (getDialog() != null) {
			// cancel, unlike dismiss, also fires the dialog's cancel callbacks; dismiss is the
			// fallback when no dialog exists.
			getDialog().cancel();
		} else {
			dismiss();
		}
	}

	void onOkButtonClicked() {
		if (mClickListener != null) {
			mClickListener.onClick(getDialog(), BUTTON_OK);
		}

		dismiss();
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		// Window features must be requested before content is set, which is why the title bar is
		// dropped here. The transparent background leaves all drawing to the layout, including its
		// dimmed backdrop.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// This flag only exists from API 21 on.
			dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		
		return dlg;
	}

	@Override
	public void onResume() {
		if (getDialog() != null) {
			// Stretches the window to the whole screen on every resume, before the base onResume
			// runs.
			WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			getDialog().getWindow().setAttributes(params);
		}

		super.onResume();
	}

	/**
	 * Each setter only stores its value, which reaches the widgets when initView runs. A call made
	 * after binding is not visible until the view is rebuilt.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}

	public void setImageRes(int imageRes) {
		mImageRes = imageRes;
	}

	public void setOkButtonText(String text) {
		mOkButtonText = text;
	}

	public void setCancelButtonText(String text) {
		mCancelButtonText = text;
	}

	public void setClickListener(DialogInterface.OnClickListener listener) {
		mClickListener = listener;
	}

	public void setOkButtonVisible(boolean bVisible) {
		mOkButtonVisible = bVisible;
	}

	public void setCancelButtonVisible(boolean bVisible) {
		mCancelButtonVisible = bVisible;
	}
	
	public void setButtonPaneOrientation(int orientation) {
		mButtonPaneOrientation = orientation;
	}

	public void setSurvivesRestore(boolean survivesRestore) {
		mSurvivesRestore = survivesRestore;
	}
	
	public void setDimmedBackgroundVisible(boolean visible) {
		mDimmedBackgroundVisible = visible;
	}
	
}
