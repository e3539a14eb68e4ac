/*
 * Subclass of NewsFragment that wires up its helpers, views, saved state and threading. onCreate
 * installs a private view-change notifier, and init_ fills the helper fields, restores state,
 * prepares the connectivity filter and turns on the options menu. The connectivity receiver is
 * then registered, and onDestroy unregisters it. After onViewCreated the notifier calls
 * onViewChanged, which finds the list and swipe views and runs the base title and view setup.
 * Loading and hiding calls run on BackgroundExecutor, and their completion and error callbacks are
 * moved back onto the main thread before the base class handles them.
 */
package at.calnoren.merkur.gui.news;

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

import androidx.recyclerview.widget.RecyclerView;

import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.business.model.News;
import at.calnoren.merkur.business.model.SliderImage;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.MerkurProgressHandler_;
import at.calnoren.merkur.gui.common.ProgressHelper_;
import at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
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

public final class NewsFragment_
    extends NewsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, and
     * onDestroyView clears it, so lookups between views return null.
     */
    private View contentView_;
    /**
     * Collects this fragment as a listener during onCreate and calls onViewChanged once
     * onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; a key that was never put gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Empty until init_ adds the connectivity action, which happens before onCreate registers the
     * receiver with this filter.
     */
    private final IntentFilter intentFilter_ = new IntentFilter();
    private final BroadcastReceiver connectivityChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast matching intentFilter_ is handed to the base class's
            // connectivityChanged with the receiving context.
            NewsFragment_.this.connectivityChanged(context);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that registerOnViewChangedListener in init_ attaches
        // this fragment to it; the previous notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the helper fields and the restored mTitle and
        // mIconRes are already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filter was filled in init_ just above; this registration is paired with the
        // unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(connectivityChangedReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; fragment_news is inflated only when it returns
        // null, and it is not attached to the container because the framework does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the two view fields lets the old hierarchy be released;
        // onViewChanged assigns the view fields again for the next view.
        contentView_ = null;
        mLstNews = null;
        mViewSwipe = null;
    }

    /**
     * Order matters: the listener registers first, the helpers are built with the activity and
     * this fragment, saved state is restored, and then the filter and the options menu are set up.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mReDataManager = REDataManager_.getInstance_(getActivity());
        mDataManager = DataManager_.getInstance_(getActivity());
        mNewsHelper = at.calnoren.merkur.gui.news.NewsUiHelper_.getInstance_(getActivity(), this);
        mUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        mProgressHelper = ProgressHelper_.getInstance_(getActivity(), this);
        mProgressHandler = MerkurProgressHandler_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        intentFilter_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Without this, the framework would not call onCreateOptionsMenu below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base onViewCreated runs first, then the notifier calls onViewChanged on its
        // listeners, which include this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers get a builder whose build() creates this subclass, so the wiring in this class is in
     * place.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of whatever putBean stored for the key; an absent key gives null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both view fields are set before updateActivityTitle, initTitleBar and initView run, so
        // those base methods can use them; an id missing from the layout leaves its field null.
        mLstNews = ((RecyclerView) hasViews.internalFindViewById(R.id.lst_news));
        mViewSwipe = ((MerkurSwipeRefreshView) hasViews.internalFindViewById(R.id.swipe));
        updateActivityTitle();
        initTitleBar();
        initView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // menu_empty is inflated before the base class gets the menu.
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
        // On first creation there is no bundle, so mTitle and mIconRes keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        getActivity().unregisterReceiver(connectivityChangedReceiver_);
        super.onDestroy();
    }

    @Override
    void loadingComplete(final List<News> news, final List<GeneratedMessage> messages, final List<SliderImage> sliderImages) {
        // On the main thread the base method runs at once. From any other thread, such as a
        // loadNews background task, it is posted to the UI thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadingComplete(news, messages, sliderImages);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    NewsFragment_.super.loadingComplete(news, messages, sliderImages);
                }

            }, 0);
        }
    }

    @Override
    void loadingError(final Exception ex) {
        // Same thread switch as loadingComplete; the exception is passed to the base method
        // unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadingError(ex);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    NewsFragment_.super.loadingError(ex);
                }

            }, 0);
        }
    }

    @Override
    void loadAppStartContent(final boolean hideSwipeUpdate) {
        // The base method runs on a BackgroundExecutor thread, and this call returns at once. A
        // Throwable from the task goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsFragment_.super.loadAppStartContent(hideSwipeUpdate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadNews(final boolean isManualUpdate) {
        // Same background pattern as loadAppStartContent; isManualUpdate is passed through to the
        // base loadNews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsFragment_.super.loadNews(isManualUpdate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void hideMessage(final GeneratedMessage message) {
        // Same background pattern; the message is passed to the base hideMessage on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsFragment_.super.hideMessage(message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsFragment>
    {


        @Override
        public NewsFragment build() {
            // Creates the subclass and gives it the arguments that were collected on the builder.
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
