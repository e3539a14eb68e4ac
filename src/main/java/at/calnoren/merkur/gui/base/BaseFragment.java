package at.calnoren.merkur.gui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.util.tracking.MerkurTracker;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.calnoren.merkur.util.tracking.ScreenTracking;
import at.lordenex.merkurapp.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base class for fragments
 */
public abstract class BaseFragment extends Fragment implements ScreenTracking {

	/***
     * Title of the activity
	 */
	protected String mTitle = "Please set title";

    /**
     * Icon id of activity
     */
    protected int mIconRes = R.drawable.ic_launcher;

    /**
     * onResume dereferences this for unpaged screens not tracked manually, so subclasses must
     * assign it before then.
     */
    protected MerkurTracker mMerkurTracker;

    /** True if the fragment is held in a ViewPager */
    private boolean mPagedFragment;

    /**
     * Disposed in onDestroy. Anything added after that is disposed right away by the
     * CompositeDisposable.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * After we added the fragment to a ViewPager we must track the fragment view on visibility
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment in a ViewPager is tracked when its page becomes visible, not in onResume, so
		// the flag is recorded here.
		if (container instanceof ViewPager)
			mPagedFragment = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paged fragments and screens whose info is ScreenInfoManual are left out here so they are
        // not tracked twice.
        if (!mPagedFragment && !(getScreenTrackingInfo() instanceof ScreenInfoManual)) {
            mMerkurTracker.onScreenResume(this);
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
	 * Create a custom tab view (icon and text) from design specification
	 */
	protected View createTabView(String text, int iconResId) {
		View tabView = View.inflate(getActivity(),
				R.layout.widget_tab, null);
		
		TextView tvText = (TextView) tabView
				.findViewById(R.id.widget_tab_text);
		tvText.setText(text);
		// Apply Icon
        Context ctx = getContext();
        // Without a context the tab still shows its text, just without an icon.
        if (ctx != null) {
            Drawable drawable = ContextCompat.getDrawable(ctx, iconResId);
            tvText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
		return tabView;
	}
	
	/**
	 * Change the title shown in the activity of this fragment
	 */
	protected void setTitle(String title) {
		mTitle = title;
		updateActivityTitle();
	}

	/**
	 * Change the icon shown in the activity of this fragment
	 */
	protected void setIcon(int iconId) {
        mIconRes = iconId;
		updateActivityTitle();
	}

    /**
     * Called when screen should be lighted to 100% brightness
     */
    protected void lightUp() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full brightness for this window only.
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            window.setAttributes(layoutParams);
        }

    }

    /**
     * Called when screen brightness should be restored to system default
     */
    protected void restoreBrightness() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Any negative value clears the override, and the window goes back to the user's
            // preferred brightness.
            layoutParams.screenBrightness = -0.1f;
            window.setAttributes(layoutParams);
        }
    }
	
	/**
	 * Update the activity title
	 */
	protected void updateActivityTitle() {
        // Title and icon are only shown when the host activity provides an action bar view.
        // Otherwise they stay stored in mTitle and mIconRes.
        MerkurActionBarViewProvider activity =
                ActivityInterfaceResolver
                        .getInterfaceFromObject(getActivity(), MerkurActionBarViewProvider.class);
        if (activity != null && activity.getActionbarView() != null) {
            activity.getActionbarView().setTitle(mTitle);
            activity.getActionbarView().setIcon(mIconRes);
        }
	}
}
