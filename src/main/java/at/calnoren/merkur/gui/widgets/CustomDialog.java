/*
 * A blurred popover dialog fragment, anchored to the top end corner just under the action bar,
 * that hosts a child fragment in its content area and an optional header above it. The view fields
 * are not assigned in this class; CustomDialog_ binds them once the view exists and fills the
 * offsets from fragment arguments. setDialogContent must be called before the dialog is created
 * for the child fragment to be added. The header setters dereference mHeaderView directly, so they
 * need the view to exist first. A chosen background is remembered and applied again in onStart.
 */
package at.calnoren.merkur.gui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.calnoren.merkur.gui.base.DisplayUtil;
import at.lordenex.merkurapp.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class CustomDialog extends SupportBlurDialogFragment {


    protected RelativeLayout mFrameLayout;

    protected ViewGroup mContentView;

    protected ViewGroup mHeaderView;

    /**
     * Added to the window's y position and also reported to the blur base class as its top offset.
     */
    protected int mTopOffset;

    protected int mBottomOffset;

    /**
     * Added into the content container when the dialog is created; if it is null, the container
     * stays empty.
     */
    private Fragment mContent;

    /**
     * Values of -1 or below are skipped in onStart.
     */
    private int mBackgroundResource = R.drawable.bg_popover;

    public void setDialogContent(Fragment content) {
        this.mContent = content;
    }

    public void setHeaderContent(View headerContent) {
        // Replaces any earlier header child, so the header holds only the view passed in.
        mHeaderView.removeAllViews();
        mHeaderView.addView(headerContent);
    }

    public void setHeaderBackgroundResource(int backgroundResId) {
        mHeaderView.setBackgroundResource(backgroundResId);
    }

    /**
     * The value is stored so it can be applied in onStart if the content view does not exist
     * yet.
     */
    public void setBackgroundResource(int backgroundResId) {
        mBackgroundResource = backgroundResId;
        if (mContentView != null) {
            mContentView.setBackgroundResource(backgroundResId);
        }
    }

    public void setHeaderVisibility(int visibility) {
        mHeaderView.setVisibility(visibility);
    }

    @Override
    protected int getTopOffset() {
        return mTopOffset;
    }

    @Override
    protected int getBottomOffset() {
        return mBottomOffset;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    protected float getDownScaleFactor() {
        return 10;
    }

    @Override
    public WindowInsetsCompat getWindowInsets() {
        // Reports the insets last stored by DisplayUtil.
        return DisplayUtil.getLastInsets();
    }

    /**
     * Records that a caller chose the cancel behaviour, so that onCreateDialog does not overwrite
     * that choice with its default.
     */
    private boolean isCancelableChanged = false;

    @Override
    public void setCancelable(boolean cancelable){
        isCancelableChanged = true;
        super.setCancelable(cancelable);
    }

    @Override
    protected boolean isActionBarBlurred() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        Context context = getContext();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The window is made transparent and untitled so that only the popover background
            // drawable shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.END);
            if (context != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // With an action bar height of 168 px, mTopOffset 0 and 3 dp converting to 9 px, y
                // is 159, so the popover starts slightly above the bottom edge of the bar.
                params.y = getActionBarHeight() + mTopOffset - DisplayUtil.dpiToPx(context, 3);
                window.setAttributes(params);
            }
        }
        if (mContent != null) {
            // The child fragment manager ties the content fragment to this dialog; the container
            // id must exist in the dialog view by the time the commit is run.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.custom_dialog_fragment_layout, mContent);
            transaction.commit();
        }
        // default to cancelable unless a caller set it explicitly
        if(!isCancelableChanged){
            // Calls super directly so that the flag stays false, leaving a later explicit
            // setCancelable call able to mark it.
            super.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied here because mContentView is bound only after the view is created, which can be
        // later than a call to setBackgroundResource.
        if (mBackgroundResource > -1 && mContentView != null) {
            mContentView.setBackgroundResource(mBackgroundResource);
        }
    }

    private int getActionBarHeight() {
        Context context = getContext();
        // Returns 0 when the fragment is not attached to a context.
        return context == null ? 0 : DisplayUtil.getActionBarHeight(context);
    }
}
