/*
 * Builds a two-tab screen: an offers list at index 0 and special offers at index 1. onCreateView
 * inflates the tab-host layout, and initTabHost sets up the child fragment manager, adds the tabs
 * in that fixed order and selects mInitialTab. This order is why OffersActivity passes 1 to open
 * the specials tab. The tab widget is disabled while the fragment is paused and re-enabled on
 * resume.
 */
package at.calnoren.merkur.gui.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.loyality_offers.SpecialOffersFragment_;
import at.calnoren.merkur.gui.widgets.TabHostSizer;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenInfoManual;
import at.lordenex.merkurapp.R;

public class OffersFragment extends BaseFragment {
    /**
     * Tab index to open first. It defaults to 0, and the subclass sets it from fragment arguments
     * in onCreate, before the views are built.
     */
    int mInitialTab;
    FragmentTabHost mTabHost;

    private static final String TAB_OFFERS = "tabOffers";
    private static final String TAB_SPECIALS = "tabSpecials";

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        mTabHost = view.findViewById(android.R.id.tabhost);
        initTabHost();
        return view;
    }

    private void initTabHost() {
        // setup must come before addTab. Tab fragments are placed in the content container by the
        // child fragment manager.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.activity_with_tabhost_content);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_OFFERS)
                        .setIndicator(createTabView(getString(R.string.offer_tab_title),
                                R.drawable.selector_tab_offers)),
                OffersListFragment_.class, null);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_SPECIALS)
                        .setIndicator(createTabView(getString(R.string.top_article_tab_title),
                                R.drawable.selector_tab_offers_specials)),
                SpecialOffersFragment_.class, null);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Called after both tabs exist, and the index follows their insertion order: 0 is offers,
        // 1 is specials.
        mTabHost.setCurrentTab(mInitialTab);

        TabHostSizer.setTabHostMinSize(mTabHost, getResources().getDimensionPixelSize(R.dimen.tabbar_height));
    }

    @Override public void onPause() {
        super.onPause();
        // Stops tab switches while the fragment is not resumed.
        mTabHost.getTabWidget().setEnabled(false);
    }

    @Override public void onResume() {
        super.onResume();
        mTabHost.getTabWidget().setEnabled(true);
    }

    @Override public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfoManual();
    }
}
