/*
 * Shows two tabs in a FragmentTabHost that uses the child fragment manager: a voucher list and
 * culture coupons. onCreateView inflates the tab layout, finds the tab host and sets it up, then
 * selects mInitialTabIndex, which is filled from the fragment arguments. The tab widget is
 * disabled while the fragment is paused and enabled again on resume.
 */
package at.calnoren.merkur.gui.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import org.androidannotations.annotations.FragmentArg;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.culture_coupons.CultureCouponsFragment_;
import at.calnoren.merkur.gui.widgets.TabHostSizer;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

public class VoucherTabHostFragment extends BaseFragment {

    /**
     * Tag strings for the two tabs. The order of the addTab calls, not the tags, gives the indices
     * 0 and 1 that mInitialTabIndex selects.
     */
    private static final String TAB_VOUCHERS = "tabVouchers";
    private static final String TAB_CULURE = "tabCulture";


    /**
     * Index 0 is the voucher tab and 1 the culture tab. VoucherHostActivity passes 1 for the
     * culture deep link.
     */
    @FragmentArg
    int mInitialTabIndex = 0;
    FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_with_tabhost,
                container, false);

        mTabHost = rootView.findViewById(android.R.id.tabhost);
        initTabHost();

        return rootView;
    }


    private void initTabHost() {
        // setup must come before addTab. It ties the tab host to the child fragment manager and to
        // the container that holds tab content.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.activity_with_tabhost_content);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_VOUCHERS)
                        .setIndicator(createTabView(getString(R.string.my_vouchers_nav_title), R.drawable.selector_tab_mycoupons)),
                VoucherFragment_.class,
                null);

        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_CULURE)
                        .setIndicator(createTabView(getString(R.string.culture_nav_title), R.drawable.selector_tab_mycoupons_culture)),
                CultureCouponsFragment_.class,
                null);

        mTabHost.getTabWidget().setDividerDrawable(null);
        // Comes after both addTab calls, so index 1 already exists when it is selected.
        mTabHost.setCurrentTab(mInitialTabIndex);

        // Sets the tab host's minimum size from the tabbar_height dimension, in pixels.
        TabHostSizer.setTabHostMinSize(mTabHost, getResources().getDimensionPixelSize(R.dimen.tabbar_height));
    }


    @Override
    public void onPause() {
        super.onPause();
        // A paused fragment ignores taps on tabs. onResume turns the widget back on.
        mTabHost.getTabWidget().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTabHost.getTabWidget().setEnabled(true);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // Returns a fresh ScreenInfoManual on every call.
        return new ScreenInfoManual();
    }
}
