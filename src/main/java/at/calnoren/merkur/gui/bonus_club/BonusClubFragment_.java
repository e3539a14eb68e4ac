/*
 * Subclass of BonusClubFragment that assigns its helpers in onCreate, keeps the created view for
 * lookups and saves the title and icon across recreation. onCreate swaps in this fragment's
 * notifier while init_ restores state, registers the fragment as a listener, sets up the title and
 * enables the options menu. onViewCreated later fires that notifier, so onViewChanged updates the
 * activity title once the view exists. The nested FragmentBuilder_ creates instances carrying the
 * builder's arguments.
 */
package at.calnoren.merkur.gui.bonus_club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.MerkurProgressHandler_;
import at.calnoren.merkur.gui.common.ProgressHelper_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BonusClubFragment_
        extends BonusClubFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView, when no view is
        // held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so view lookups search this fragment's own view rather than the activity's.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each helper receives the hosting activity and this fragment; in onCreate the fragment is
        // already attached, so getActivity() is available.
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        progressHandler = MerkurProgressHandler_.getInstance_(getActivity(), this);
        progressHelper = ProgressHelper_.getInstance_(getActivity(), this);
        // Restored before initTitle runs, so a recreated fragment starts from the saved title and
        // icon; a null bundle leaves the fields unchanged.
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initTitle();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The empty menu is inflated before the superclass handler runs.
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreSavedInstanceState_; a missing mIconRes reads back
        // as 0.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateActivityTitle();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BonusClubFragment> {

        @Override
        public BonusClubFragment build() {
            // Always builds this subclass so the wiring above applies; args come from the builder.
            BonusClubFragment_ fragment_ = new BonusClubFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
