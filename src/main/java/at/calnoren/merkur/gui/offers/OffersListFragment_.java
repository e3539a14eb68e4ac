/*
 * Adds lifecycle wiring to OffersListFragment: view lookup, injected helpers, state saving, a
 * connectivity receiver and thread handling. In onCreate, init_ runs first under this fragment's
 * own notifier: it registers the fragment as a view listener, fetches the tracker and UI helper,
 * restores the saved title and icon, and prepares the broadcast filter. Then super.onCreate runs
 * and the receiver is registered; onDestroy unregisters it. Once the view exists, onViewCreated
 * fires onViewChanged, which binds the list view and calls afterViews. loadOffers always runs in
 * the background, and updateOffersList always runs on the main thread.
 */
package at.calnoren.merkur.gui.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.calnoren.merkur.business.model.Offer;
import at.calnoren.merkur.gui.common.AppUiHelper_;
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

public final class OffersListFragment_
    extends OffersListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that init_ registers; onViewCreated notifies them, which leads to
     * onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class that was never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each received broadcast to connectivityChanged with the context of the receiver.
     */
    private final BroadcastReceiver connectivityChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            connectivityChanged((context));
        }

    }
    ;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ goes to it;
        // the previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helpers and the restored title and icon are already
        // set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Needs the action that init_ added to the filter; it is paired with unregisterReceiver in
        // onDestroy.
        getActivity().registerReceiver(connectivityChangedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is the offers list
        // layout inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_offers_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone, so later lookups return null instead of
        // touching a destroyed hierarchy.
        contentView_ = null;
        mListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mAppUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        initTitle();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OffersListFragment_.FragmentBuilder_ builder() {
        return new OffersListFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Returns null when the current view has no view with this id.
        mListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_offers_list_listview));
        updateActivityTitle();
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        // getInt gives 0 when the key is missing.
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(connectivityChangedReceiver_);
        super.onDestroy();
    }

    @Override
    void updateOffersList(final List<Offer> offers) {
        // If the call is already on the main thread it runs directly; otherwise it is posted to
        // the UI thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateOffersList(offers);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    OffersListFragment_.super.updateOffersList(offers);
                }

            }
            , 0);
        }
    }

    @Override
    void loadOffers() {
        // Runs super.loadOffers on a background executor task instead of the calling thread; any
        // Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("load", 0, "") {


            @Override
            public void execute() {
                try {
                    OffersListFragment_.super.loadOffers();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OffersListFragment_.FragmentBuilder_, OffersListFragment>
    {


        @Override
        public OffersListFragment build() {
            // Creates this subclass rather than the base class so the lifecycle wiring applies,
            // and passes on the arguments the builder collected.
            OffersListFragment_ fragment_ = new OffersListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
