/*
 * Extends OffersFragment with argument injection, saved title and icon, an options menu and view
 * binding. onCreate swaps in this notifier while init_ registers the listener, reads the
 * mInitialTab argument, gets the tracker, restores state and enables the options menu.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, so onViewChanged rebinds
 * mTabHost from that root and updates the activity title. onDestroyView drops the view references.
 * builder() creates instances carrying the initial-tab argument.
 */
package at.calnoren.merkur.gui.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OffersFragment_ extends OffersFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String M_INITIAL_TAB_ARG = "mInitialTab";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so lookups then return null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout used only if the parent returns no view.
            contentView_ = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears references so the destroyed view hierarchy is not kept alive by this fragment.
        mTabHost = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OffersFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> type) {
        return (T) beans_.get(type);
    }

    @Override
    public <T> void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the tab host up again from contentView_. It finds the same view the parent stored
        // in onCreateView.
        mTabHost = hasViews.internalFindViewById(android.R.id.tabhost);
        updateActivityTitle();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_INITIAL_TAB_ARG)) {
                // A missing key leaves mInitialTab at 0, the offers tab.
                mInitialTab = args_.getInt(M_INITIAL_TAB_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mTitle = savedInstanceState.getString("mTitle");
        // getInt gives 0 when the key is absent.
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, OffersFragment> {

        @Override
        public OffersFragment build() {
            // args is the bundle filled by the builder's setters, such as mInitialTab.
            OffersFragment_ fragment_ = new OffersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mInitialTab(int initialTab) {
            args.putInt(M_INITIAL_TAB_ARG, initialTab);
            return this;
        }

    }
}
