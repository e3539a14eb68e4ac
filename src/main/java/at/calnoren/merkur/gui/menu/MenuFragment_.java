/*
 * Extends MenuFragment with view binding, collaborator lookup, broadcast wiring and main-thread
 * dispatch. In onCreate it registers for view-change notification, fetches the store finder, data
 * managers and card image updater, then runs the parent's onCreate and starts listening for
 * store-loading broadcasts. After the view is created, onViewChanged binds the drawer, the card
 * image and its container and then calls initView, so the parent's setup sees bound views.
 * updateHeaderState and updateLocation are rerouted to the main thread when they are called from
 * another thread.
 */
package at.calnoren.merkur.gui.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.calnoren.merkur.business.DataManager_;
import at.calnoren.merkur.business.StoreFinder_;
import at.calnoren.merkur.gui.base.CardImageUpdater_;
import at.calnoren.merkur.gui.widgets.CustomNavigationView;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_ extends MenuFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so this fragment registers on its own
        // notifier; the previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate because the parent's subscription uses
        // mCardImageUpdater.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Store-loading broadcasts trigger onDownloadingChanged; the receiver is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onDownloadingChangedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, either before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fragment_menu layout when the parent creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view references lets the parent's null checks on mNavigation skip work until
        // the view is recreated.
        contentView_ = null;
        mNavigation = null;
        mImgCardImage = null;
        mCardimageContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCardImageUpdater = CardImageUpdater_.getInstance_(getActivity(), this);
        mStoreFinder = StoreFinder_.getInstance_(getActivity());
        mDataManager = DataManager_.getInstance_(getActivity());
        mReDataManager = REDataManager_.getInstance_(getActivity());
        // Only this action reaches the broadcast receiver.
        intentFilter1_.addAction("at.calnoren.merkur.data.StoreFinder.ACTION_LOADING_STORES");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MenuFragment_.FragmentBuilder_ builder() {
        return new MenuFragment_.FragmentBuilder_();
    }

    /**
     * Per-fragment bean storage for getBean and putBean; the unchecked cast in getBean relies on
     * each bean being stored under its own class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNavigation = ((CustomNavigationView) hasViews.internalFindViewById(R.id.navigation));
        mImgCardImage = ((ImageView) hasViews.internalFindViewById(R.id.img_card_image));
        mCardimageContainer = hasViews.internalFindViewById(R.id.view_card_image_container);
        if (mCardimageContainer!= null) {
            // Card clicks open the custom card screen through onCardImageClicked.
            mCardimageContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuFragment_.this.onCardImageClicked();
                }
            });
        }
        // initView runs last, after all view fields are set.
        initView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onDownloadingChangedReceiver_);
        super.onDestroy();
    }

    @Override
    void updateHeaderState() {
        // On the main thread the parent method runs directly; from any other thread it is posted
        // to the UI thread with no delay, so the header views are touched only on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateHeaderState();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MenuFragment_.super.updateHeaderState();
                }
            }, 0L);
        }
    }

    @Override
    void updateLocation() {
        // Uses the same main-thread routing as updateHeaderState, since updateLocation can also
        // update the header.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateLocation();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MenuFragment_.super.updateLocation();
                }
            }, 0L);
        }
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onDownloadingChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MenuFragment_.this.onDownloadingChanged();
        }

    }
    ;

    public static class FragmentBuilder_
        extends FragmentBuilder<MenuFragment_ .FragmentBuilder_, MenuFragment>
    {


        @Override
        public MenuFragment build() {
            // Creates this subclass rather than plain MenuFragment and attaches the builder's
            // arguments.
            MenuFragment_ fragment_ = new MenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
