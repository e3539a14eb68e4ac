/*
 * Adds tracker assignment, saved title and icon, view tracking and the options menu to the store
 * finder tab fragment. onCreate restores mTitle and mIconRes from saved state and enables the
 * options menu before the base onCreate runs. onCreateView keeps the root view so
 * internalFindViewById can search it, and onViewCreated then fires onViewChanged, which refreshes
 * the activity title. builder() returns instances of this class carrying the builder's arguments.
 */
package at.calnoren.merkur.gui.storefinder;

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

/**
 * Generated subclass that supplies the tracker and saved title to the store finder tab host.
 * Create instances through builder().
 */
public final class StorefinderFragment_ extends StorefinderFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root of the current view; it is null before onCreateView and after onDestroyView, and
     * lookups then return null.
     */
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
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback layout is inflated only when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that lookups after teardown return null instead of searching a view that is
        // gone.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        // Restored before super.onCreate, so the base class sees the saved title and icon.
        restoreSavedInstanceState_(savedInstanceState);
        // Without this flag, onCreateOptionsMenu below is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StorefinderFragment_.FragmentBuilder_ builder() {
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
        // The tab host is private to the base class, which binds it itself in onCreateView.
        updateActivityTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The empty menu is inflated first, then the base class adds its own items.
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match restoreSavedInstanceState_; a bundle that lacks them restores a null
        // title and an icon of 0.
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

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StorefinderFragment> {

        @Override
        public StorefinderFragment build() {
            StorefinderFragment_ fragment_ = new StorefinderFragment_();
            // args holds whatever was set on the builder and is attached before the fragment is
            // handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
