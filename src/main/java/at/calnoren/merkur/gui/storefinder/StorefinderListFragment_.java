/*
 * Binds the layout's views, supplies the helper instances, and runs StorefinderListFragment's work
 * on the right threads. onCreate fills mMerkurTracker, mDataManager, mReDataManager and
 * mAppUiHelper and registers this fragment for view callbacks. onViewCreated leads to
 * onViewChanged, which looks up the views, wires the filter button, and then calls
 * updateActivityTitle(), initBase() and init() in that order. updateStores() runs on
 * BackgroundExecutor, while updateStoresListAdapter() and handleWebserviceError() are moved to the
 * UI thread and skipped once the view is destroyed.
 */
package at.calnoren.merkur.gui.storefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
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

public final class StorefinderListFragment_
    extends StorefinderListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * True outside the span from onCreateView to onDestroyView. UI-thread tasks check it so that
     * late results never touch view fields that have been nulled.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one, so the registration goes to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, and onViewChanged would then store
     * null view fields.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_storefinder when the parent class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_storefinder, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every bound view along with the destroyed hierarchy. Setting the flag last
        // turns any pending UI-thread task into a no-op.
        contentView_ = null;
        mListView = null;
        mErrorNoStores = null;
        mSearchText = null;
        mSearchLayoutAnchor = null;
        mFilterButton = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mDataManager = DataManager_.getInstance_(getActivity());
        mReDataManager = REDataManager_.getInstance_(getActivity());
        mAppUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        // Restores mTitle and mIconRes only when a saved state exists, using the same keys that
        // onSaveInstanceState writes.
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
        mListView = ((ExpandableListView) hasViews.internalFindViewById(R.id.fragment_storefinder_listview));
        mErrorNoStores = ((TextView) hasViews.internalFindViewById(R.id.fragment_storefinder_no_stores));
        mSearchText = ((EditText) hasViews.internalFindViewById(R.id.fragment_storefinder_edittxt));
        mSearchLayoutAnchor = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_storefinder_search_layout_anchor));
        mFilterButton = ((Button) hasViews.internalFindViewById(R.id.fragment_storefinder_characteristics));
        if (mFilterButton != null) {
            mFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFilterButtonClicked();
                }
            }
            );
        }
        // init() runs last because it uses mListView, mSearchText and getView(), which are only
        // available from this point.
        updateActivityTitle();
        initBase();
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        menuInflater.inflate(R.menu.actionbar_geolocation, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The geolocation action is consumed here; every other item goes to the parent class.
        if (item.getItemId() == R.id.actionbar_geolocation_button) {
            onLocationButtonClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        {
            outState.putString("mTitle", mTitle);
            outState.putInt("mIconRes", mIconRes);
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    protected void handleWebserviceError() {
        // Queued on the UI thread with no delay, and ignored if the view has been destroyed by
        // then.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    StorefinderListFragment_.super.handleWebserviceError();
                }
            }
        }
        , 0L);
    }

    @Override
    protected void updateStoresListAdapter(final List<REStore> storesList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    StorefinderListFragment_.super.updateStoresListAdapter(storesList);
                }
            }
        }
        , 0L);
    }

    @Override
    protected void updateStores() {
        // The whole query runs off the UI thread. Throwables that escape the parent method, such
        // as Errors it does not catch as Exception, go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    StorefinderListFragment_.super.updateStores();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * build() returns the concrete subclass with the collected arguments attached, so callers get
     * the fully wired fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StorefinderListFragment>
    {


        @Override
        public StorefinderListFragment build() {
            StorefinderListFragment_ fragment_ = new StorefinderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
