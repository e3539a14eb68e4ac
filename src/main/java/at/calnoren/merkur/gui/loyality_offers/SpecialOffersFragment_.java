/*
 * Binds the offers ViewPager and empty-state text for SpecialOffersFragment and routes its loading
 * work between threads. onCreate restores the saved title and icon, fetches the tracker and UI
 * helper, and registers a connectivity receiver that forwards each broadcast to
 * connectivityChanged until onDestroy. Once the view exists, onViewCreated fires onViewChanged,
 * which binds the views before afterViews runs. loadOffers runs the base loading on a background
 * executor, and updateOffers moves the base update onto the main thread when it is called from
 * elsewhere.
 */
package at.calnoren.merkur.gui.loyality_offers;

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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.business.model.SpecialOffer;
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

public final class SpecialOffersFragment_
    extends SpecialOffersFragment
    implements BeanHolder, HasViews, OnViewChangedListener   {

    /**
     * Root view from onCreateView and the only place internalFindViewById searches, so view
     * lookups return null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Installed as the current notifier during onCreate so that init_ registers this fragment on
     * it; onViewCreated then reaches this fragment's onViewChanged through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored by class through putBean; getBean returns null for a class never stored, and a
     * second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver connectivityChangedReceiver_ = new BroadcastReceiver() {


        @Override

        public void onReceive(Context context, Intent intent) {
            SpecialOffersFragment_.this.connectivityChanged(context);
        }

    }
    ;

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back at the end of onCreate, so the swap lasts only while
        // init_ and the base onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the restored title and icon and the tracker and
        // helper are already set when the base onCreate starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy.
        getActivity().registerReceiver(connectivityChangedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used as is; only when it returns null is
        // fragment_special_offers inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_special_offers, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields drops references to the destroyed hierarchy; onViewChanged
        // binds them again when a new view is created.
        contentView_ = null;
        mViewPager = null;
        mTextEmpty = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // The casts assume the ids name a ViewPager and a TextView; an id missing from the layout
        // leaves its field null.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.fragment_special_offers_view_pager));
        mTextEmpty = ((TextView) hasViews.internalFindViewById(R.id.fragment_special_offers_empty));
        // The title is updated before afterViews, and both run again each time a new view is
        // created.
        updateActivityTitle();
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SpecialOffersFragment> {


        @Override
        public SpecialOffersFragment build() {
            SpecialOffersFragment_ fragment_ = new SpecialOffersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // With no bundle, as on a first creation, mTitle and mIconRes keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(connectivityChangedReceiver_);
        super.onDestroy();
    }

    @Override
    void updateOffers(final List<SpecialOffer> offers) {
        // On the main thread the base update runs at once; from any other thread it is posted to
        // the main thread with no delay and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateOffers(offers);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override

                public void run() {
                    SpecialOffersFragment_.super.updateOffers(offers);
                }

            }
            , 0);
        }
    }

    @Override
    void loadOffers() {
        // Returns at once; the base loading runs on a background thread in a task with the id
        // "load".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("load", 0, "") {


            @Override

            public void execute() {
                try {
                    SpecialOffersFragment_.super.loadOffers();
                } catch (Throwable e) {
                    // A failure in the background task goes to the default uncaught-exception
                    // handler, reported for the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
