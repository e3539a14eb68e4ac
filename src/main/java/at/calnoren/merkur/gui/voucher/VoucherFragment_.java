/*
 * Wires VoucherFragment into its lifecycle. onCreate installs this fragment's own view-change
 * notifier and runs init_, which sets the tracker and UI helper, restores mTitle and mIconRes and
 * prepares the connectivity filter. It then registers the broadcast receiver, and onDestroy
 * unregisters it. Once onViewCreated fires, the notifier calls onViewChanged, which binds the list
 * and empty-text views and then calls init. Voucher syncing runs on a background executor, and the
 * loaded result is handed back to the main thread before it reaches the superclass.
 */
package at.calnoren.merkur.gui.voucher;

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
import android.widget.TextView;

import at.calnoren.merkur.entities.Voucher;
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

public final class VoucherFragment_
    extends VoucherFragment
    implements BeanHolder, HasViews, OnViewChangedListener   {

    /**
     * Root view kept from onCreateView. It is null before that call and after onDestroyView, and
     * then internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class. getBean returns null for a class that was never put, and a second
     * putBean for the same class replaces the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Gets its connectivity action in init_, which runs before onCreate registers the receiver
     * with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Passes each matching broadcast on to connectivityChanged, with the context the broadcast
     * arrived on.
     */
    private final BroadcastReceiver connectivityChangedReceiver_ = new BroadcastReceiver() {


        @Override

        public void onReceive(Context context, Intent intent) {
            VoucherFragment_.this.connectivityChanged(context);
        }

    }
    ;

    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current, so the registerOnViewChangedListener call in
        // init_ attaches to it; the earlier notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, so onDestroy must unregister through that same activity.
        getActivity().registerReceiver(connectivityChangedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept. Otherwise fragment_voucher is inflated with
        // attachToRoot false, so the fragment framework attaches it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_voucher, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears references to the torn-down views. onViewChanged binds the list and text fields
        // again when a new view is created.
        contentView_ = null;
        mVoucherListView = null;
        mTextNoVouchers = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mAppUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Runs after the saved title and icon have been restored from the bundle.
        initTitle();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, because init_ registered it with this notifier.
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
        // Both lookups go through contentView_ and give null if the id is not in the inflated
        // layout.
        mVoucherListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_voucher_listView));
        mTextNoVouchers = ((TextView) hasViews.internalFindViewById(R.id.fragment_voucher_text_no_vouchers));
        // The title update and init run only after both view fields are assigned, so init sees the
        // current views.
        updateActivityTitle();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VoucherFragment> {


        @Override
        public VoucherFragment build() {
            VoucherFragment_ fragment_ = new VoucherFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates menu_empty before the superclass adds to the menu.
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that restoreSavedInstanceState_ reads back.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so mTitle and mIconRes keep their current
        // values.
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(connectivityChangedReceiver_);
        super.onDestroy();
    }

    @Override
    void onVouchersLoadedResult(final List<Voucher> result) {
        // On the main thread the superclass is called directly. From any other thread the call
        // goes through UiThreadExecutor with an empty id and a delay of 0.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onVouchersLoadedResult(result);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override

                public void run() {
                    VoucherFragment_.super.onVouchersLoadedResult(result);
                }

            }
            , 0);
        }
    }

    @Override
    void syncVouchers(final boolean showLoadingAnimation) {
        // Runs the superclass sync on BackgroundExecutor with an empty id, a delay of 0 and an
        // empty serial. A Throwable from it goes to the default uncaught-exception handler instead
        // of ending the task silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    VoucherFragment_.super.syncVouchers(showLoadingAnimation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
