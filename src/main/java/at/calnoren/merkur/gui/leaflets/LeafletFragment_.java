/*
 * Adds AndroidAnnotations behaviour to LeafletFragment. It provides view lookup, saving and
 * restoring of title, icon and page index, an options menu with a location button, and a
 * connectivity receiver that calls connectivityChanged while attached. Threading is split here:
 * loadLeaflets runs on BackgroundExecutor, while updateLeaflets and handleLeaflets are posted to
 * the main thread, and updates are dropped once the view is destroyed. After the view is created,
 * onViewChanged rebinds the tab host, updates the title and calls afterViews. FragmentBuilder_
 * creates instances of this class with the builder's arguments.
 */
package at.calnoren.merkur.gui.leaflets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.entities.Leaflet;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeafletFragment_
        extends LeafletFragment
        implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each connectivity broadcast to connectivityChanged with the receiver's context.
     */
    private final BroadcastReceiver connectivityChangedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context_, Intent intent_) {
            connectivityChanged(context_);
        }
    };
    private View contentView_;
    /**
     * Starts true and is false only between onCreateView and onDestroyView; updateLeaflets checks
     * it to drop updates for a destroyed view.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as the activity: init_ registers this fragment on its own notifier,
        // and the previous global notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, such as before onCreateView or after onDestroyView.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback inflation of the same tab host layout if the inherited method gives no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references with the view; mTabHost is bound again in onViewChanged.
        mTabHost = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is available here, since onCreate follows onAttach.
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mAppUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        // A null bundle on first creation leaves the fields at their defaults.
        restoreSavedInstanceState_(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected below to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Runs after onCreateView, so initTabHost and the first load have already started when
        // afterViews builds the dialog.
        mTabHost = ((FragmentTabHost) hasViews.internalFindViewById(android.R.id.tabhost));
        updateActivityTitle();
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        menuInflater.inflate(R.menu.actionbar_location, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int actionId_ = item.getItemId();
        // Only the location button is handled; other items go to the inherited handler.
        if (actionId_ == R.id.actionbar_location_button) {
            this.onLocationButtonClick();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("mTitle", mTitle);
        out.putInt("mIconRes", mIconRes);
        // Only title, icon and page index survive recreation; the leaflet lists are not saved and
        // are loaded again.
        out.putInt("mCurrentPageIndex", mCurrentPageIndex);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
        mCurrentPageIndex = savedInstanceState.getInt("mCurrentPageIndex");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listens for connectivity changes while attached. onDetach unregisters before
        // super.onDetach, while getActivity still returns the activity.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(connectivityChangedReceiver_, intentFilter1_);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(connectivityChangedReceiver_);
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 12 is REQUEST_CODE_SELECT_STATE. Only a flag is set here, and onResume does the
            // reload.
            case 12:
                onStateSelectionResult();
                break;
            default:
                break;
        }
    }

    @Override
    void updateLeaflets(final List<Leaflet> leaflets) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Posted to the main thread; a result arriving after onDestroyView is discarded.
                if (!viewDestroyed_) {
                    LeafletFragment_.super.updateLeaflets(leaflets);
                }
            }
        }, 0);
    }

    @Override
    void handleLeaflets() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Runs one main-thread post after the updateLeaflets call that triggers it,
                // without the destroyed-view check.
                LeafletFragment_.super.handleLeaflets();
            }
        }, 0);
    }

    @Override
    void loadLeaflets(final String leafletKey) {
        // Moves the blocking repository call off the main thread. Its updateLeaflets call then
        // comes back through the main-thread post above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LeafletFragment_.super.loadLeaflets(leafletKey);
                } catch (Throwable e) {
                    // Errors not handled inside loadLeaflets still reach the process-wide handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LeafletFragment> {
        @Override
        public LeafletFragment build() {
            // Always builds LeafletFragment_, typed as LeafletFragment, with the builder's
            // arguments.
            LeafletFragment_ fragment = new LeafletFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
