/*
 * Activity that shows a single BaseFragment in R.id.fragment_host. initHostedFragment must run
 * before initView, because initView commits a replace with whatever mFragment holds at that
 * moment.
 */
package at.calnoren.merkur.gui.base;

import android.os.Bundle;

import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

public abstract class FragmentHostActivity extends BaseActivity {

	BaseFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
	}

	protected void initHostedFragment() {
		mFragment = createHostedFragment();
	}

	protected abstract BaseFragment createHostedFragment();
	
	protected void initView() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_host, mFragment).commit();
	}

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // Screen tracking is delegated only while the fragment is attached to this very activity;
        // in every other case it returns null.
        if (mFragment != null && mFragment.getActivity() == this) {
            return mFragment.getScreenTrackingInfo();
        }
        return null;
    }

}
