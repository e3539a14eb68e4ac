/*
 * Adds bean assignment, view tracking, saved title and icon, the geolocation menu item and thread
 * routing to the store finder map. onCreate assigns the tracker and both data managers and
 * restores state before the base onCreate runs. onCreateView stores the root and clears
 * viewDestroyed_, and onViewCreated fires onViewChanged, which refreshes the title and runs
 * initBase. From then on updateStores runs the base query on a background thread, and
 * onStoresChanged runs the base map update on the main thread, dropped if the view was destroyed
 * in between.
 */
package at.calnoren.merkur.gui.storefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects beans and routes the store query to a background thread and the
 * map update to the UI thread. The tab host instantiates it through the public no-arg constructor.
 */
public final class StorefinderMapFragment_
    extends StorefinderMapFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so map updates posted before the first view exists are skipped until
     * onCreateView runs.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Read into a local so the null check and the lookup use the same reference.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    /**
     * The base class inflates (and caches) its own view, so there is no fallback layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // From here until onDestroyView, posted map updates are let through.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Set after super.onDestroyView, so a map update still queued for the main thread sees it
        // when it runs and skips.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        // Needed before the view exists, because initBase's permission check reads mDataManager.
        mDataManager = DataManager_.getInstance_(getActivity());
        mReDataManager = REDataManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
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
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateActivityTitle();
        // The title is refreshed first; initBase then sets icon and title, starts a store download
        // if needed and asks for the location, which can lead to updateStores.
        initBase();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        // The geolocation item is added on top of the empty menu; its clicks are handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.actionbar_geolocation, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionbar_geolocation_button) {
            // Checks or requests location permission again and, once it is granted, fetches a new
            // fix.
            onLocationButtonClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    /**
     * Always hops to the UI thread, since the cluster manager and camera may only be touched
     * there. The call is skipped once the view is destroyed.
     */
    @Override
    protected void onStoresChanged() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so a view destroyed in
                // between is never touched.
                if (!viewDestroyed_) {
                    StorefinderMapFragment_.super.onStoresChanged();
                }
            }
        }
        , 0L);
    }

    /**
     * Each call runs the store query on the background executor. Any throwable goes to the default
     * uncaught-exception handler.
     */
    @Override
    protected void updateStores() {
        // onResume and each location fix call this, so the query can run several times during one
        // visit to the screen.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    StorefinderMapFragment_.super.updateStores();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StorefinderMapFragment>
    {


        @Override
        public StorefinderMapFragment build() {
            StorefinderMapFragment_ fragment_ = new StorefinderMapFragment_();
            // Handing out this subclass is what brings in the injected managers and the thread
            // routing above.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
