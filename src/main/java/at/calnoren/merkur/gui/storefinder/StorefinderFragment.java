/*
 * Hosts a two-tab screen that switches between the store list and the store map fragments.
 * onCreateView inflates a tab-host layout and adds both tabs as child fragments. The tab widget is
 * disabled while paused and enabled again on resume.
 */
package at.calnoren.merkur.gui.storefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.widgets.TabHostSizer;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

public class StorefinderFragment extends BaseFragment {
    /**
     * Tags that identify the two tabs within the tab host.
     */
    private static final String TAB_LIST = "tabList";
    private static final String TAB_MAP = "tabMap";

    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_with_tabhost, container,false);

        mTabHost = v.findViewById(android.R.id.tabhost);
        initTabHost();

        return v;
    }

    private void initTabHost() {
        // setup must come before addTab. Passing the child fragment manager nests the tab
        // fragments inside this fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.activity_with_tabhost_content);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_LIST).setIndicator(createTabView(getString(R.string.storefinder_list_title), R.drawable.selector_tab_storefinder_list)),
                StorefinderListFragment_.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MAP).setIndicator(createTabView(getString(R.string.storefinder_map_title), R.drawable.selector_tab_storefinder_map)),
                StorefinderMapFragment_.class, null);
        // Removes the separator drawn between tabs.
        mTabHost.getTabWidget().setDividerDrawable(null);
        TabHostSizer.setTabHostMinSize(mTabHost, getResources().getDimensionPixelSize(R.dimen.tabbar_height));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabling the tabs while paused stops tab switches while the fragment is not resumed.
        mTabHost.getTabWidget().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTabHost.getTabWidget().setEnabled(true);
    }

    public int getHeightOfTabHost(){
        // Returns 0 before the first layout pass; calling it before onCreateView throws, because
        // mTabHost is still null.
        return mTabHost.getHeight();
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfoManual();
    }
}
