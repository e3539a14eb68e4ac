/*
 * A dialog fragment that shows an error title and message, with an optional reload button and an
 * optional dimmed background view. Callers set the title, message, reload listener and dim flag
 * through the setters before the fragment is shown. ErrorDialogFragment_ binds the views, and
 * initView then copies those values into them. The title, message and dim flag are saved with the
 * instance state through @InstanceState.
 */
package at.calnoren.merkur.gui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated by ErrorDialogFragment_ in onCreateView, so instances come from
 * ErrorDialogFragment_.builder() rather than this class's constructor.
 */
@EFragment(R.layout.fragment_error)
public class ErrorDialogFragment extends BaseDialogFragment {

    /**
     * Passed as the "which" argument to the reload listener, so a shared listener can tell this
     * button apart.
     */
    public static final int BUTTON_RELOAD = 1;

    /**
     * Runs from ErrorDialogFragment_.init_ during onCreate, before the dialog is created; setStyle
     * has no effect on a dialog that already exists.
     */
    void setupStyle() {
        // custom dialog-style
        this.setStyle(STYLE_NORMAL, R.style.Merkur_CustomDialog);
    }

    /*
     * ----------------------------------
     * FIELDS
     * ----------------------------------
     */
    @InstanceState
    String mTitle;
    /**
     * Null leaves the layout's own text in place, as does a null mTitle.
     */
    @InstanceState
    String mMessage;
    DialogInterface.OnClickListener mReloadListener;
    /**
     * False by default, which hides the dimmed background view.
     */
    @InstanceState
    boolean mDimmedBackgroundVisible = false;


    /*
     * ----------------------------------
     * VIEWS
     * ----------------------------------
     */

    @ViewById(R.id.txt_title)
    TextView mTxtTitle;
    /**
     * Assigned in ErrorDialogFragment_.onViewChanged and reset to null in onDestroyView, like the
     * other view fields.
     */
    @ViewById(R.id.txt_message)
    TextView mTxtMessage;
    @ViewById(R.id.btn_reload)
    Button mBtnReload;
    @ViewById(R.id.view_dimmed_bg)
    View mViewDimmednBackround;

    /*
     * ----------------------------------
     * LIFECYCLE
     * ----------------------------------
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog already uses the style that setupStyle chose; the title feature has to be
        // requested right after creation, before any content is set.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // remove bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own background instead of the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @AfterViews
    void initView() {
        if (mTitle != null) {
            mTxtTitle.setText(mTitle);
        }
        if (mMessage != null) {
            mTxtMessage.setText(mMessage);
        }
        // This is checked only once, when the views are bound, so calling setReloadListener later
        // does not change the button's visibility.
        if (mReloadListener != null) {
            mBtnReload.setVisibility(View.VISIBLE);
        } else {
            mBtnReload.setVisibility(View.GONE);
        }

        if (mDimmedBackgroundVisible) {
            mViewDimmednBackround.setVisibility(View.VISIBLE);
        } else {
            mViewDimmednBackround.setVisibility(View.GONE);
        }
    }

    /*
     * ----------------------------------
     * CALLBACKS
     * ----------------------------------
     */

    @Click(R.id.btn_reload)
    void onReloadClicked() {
        // The dialog is dismissed before the listener runs, so the listener gets this dialog
        // together with BUTTON_RELOAD.
        this.dismiss();
        if (mReloadListener != null) {
            mReloadListener.onClick(this.getDialog(), BUTTON_RELOAD);
        }
    }

    /*
     * ----------------------------------
     * GETTERS / SETTERS
     * ----------------------------------
     */

    public String getTitle() {
        return mTitle;
    }

    /**
     * The setters only store values; they reach the views in initView, so call them before the
     * views are bound.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public DialogInterface.OnClickListener getReloadListener() {
        return mReloadListener;
    }

    public void setReloadListener(DialogInterface.OnClickListener reloadListener) {
        mReloadListener = reloadListener;
    }

    /**
     * True makes initView show view_dimmed_bg; false hides it.
     */
    public void setDimmedBackgroundVisible(boolean mDimmedBackgroundVisible) {
        this.mDimmedBackgroundVisible = mDimmedBackgroundVisible;
    }

}
