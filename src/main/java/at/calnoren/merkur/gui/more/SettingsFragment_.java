/*
 * Subclass of SettingsFragment that supplies its layout, view binding, injected helpers, options
 * menu and title persistence. onCreate temporarily installs this instance's notifier while init_
 * runs. init_ registers the fragment as its own listener, fills mMerkurTracker and mAppUiHelper,
 * restores the saved title and icon, calls initTitle and enables the options menu. This all runs
 * before super.onCreate injects userRepository. onCreateView inflates fragment_settings when the
 * superclass supplies no view. onViewCreated then triggers onViewChanged, which binds the ListView
 * before afterViews attaches the adapter. onDestroyView clears the view references so nothing
 * outlives the view.
 */
package at.calnoren.merkur.gui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SettingsFragment_ extends SettingsFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener, org.androidannotations.api.bean.BeanHolder {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final java.util.Map<Class<?>, Object> beans_ = new java.util.HashMap<>();
    private android.view.View contentView_;

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int id) {
        android.view.View view = null;
        if (contentView_!= null) {
            view = contentView_.findViewById(id);
        }
        // Null when no view exists yet, after onDestroyView, or when the id is absent from the
        // layout.
        return (T) view;
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater_, final ViewGroup container_, final Bundle savedInstanceState_) {
        contentView_ = super.onCreateView(inflater_, container_, savedInstanceState_);
        // The superclass gets the first chance to provide a root; fragment_settings is used only
        // when it returns null.
        if (contentView_ == null) {
            contentView_ = inflater_.inflate(R.layout.fragment_settings, container_, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The list reference is cleared along with the root, so it is null between onDestroyView
        // and the next onViewChanged.
        mSettingListView = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(final Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        // Binding must happen before afterViews, which sets the adapter and click listener on this
        // ListView.
        mSettingListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_settings_list));
        updateActivityTitle();
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflates an empty menu resource, so this fragment adds no action items of its own.
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in restoreSavedInstanceState_.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigns the tracker that SettingsFragment.logout uses for its tracking event.
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mAppUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        // Restoring happens before initTitle, so initTitle runs last on both fresh and restored
        // starts.
        restoreSavedInstanceState_(savedInstanceState);
        initTitle();
        setHasOptionsMenu(true);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no saved bundle, so mTitle and mIconRes keep their existing values.
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = ((String) savedInstanceState.getString("mTitle"));
        mIconRes = ((int) savedInstanceState.getInt("mIconRes"));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsFragment> {

        @Override
        public SettingsFragment build() {
            // Always builds this subclass, so the layout, binding and injection in this class take
            // effect; the builder's arguments are attached before return.
            final SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
