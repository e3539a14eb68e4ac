/*
 * Activity subclass that fills in VoucherHostActivity. During onCreate it makes its own
 * view-change notifier current and runs init_, which sets the application, tracker and UI helper,
 * registers for view changes and calls initHostedFragment, all before the superclass onCreate.
 * Every setContentView overload notifies listeners afterwards, so onViewChanged sets up the action
 * bar and view once a layout exists. Static intent builders start the activity from a Context or
 * from a platform or support fragment, and handleCommonError is moved onto the UI-thread executor.
 */
package at.calnoren.merkur.gui.voucher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherHostActivity_
    extends VoucherHostActivity
    implements BeanHolder, HasViews, OnViewChangedListener   {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class. A missing class gives null, and a repeated class overwrites the
     * earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to this notifier only while it is current, so the earlier
        // notifier is restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong T only fails where the caller uses the result.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the superclass has installed the layout, so lookups in onViewChanged can
        // find views. Each later setContentView call runs onViewChanged again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after the application, tracker and UI helper fields are set, and before the
        // superclass onCreate.
        initHostedFragment();
    }

    public static VoucherHostActivity_.IntentBuilder_ intent(Context context) {
        return new VoucherHostActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("deprecation")
    public static VoucherHostActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VoucherHostActivity_.IntentBuilder_(fragment);
    }

    public static VoucherHostActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new VoucherHostActivity_.IntentBuilder_(fragmentSupport);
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
        setupActionbar();
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VoucherHostActivity_.IntentBuilder_> {

        /**
         * Only one of these is set, according to the constructor used. startForResult checks them
         * to decide who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VoucherHostActivity_.class);
        }

        @SuppressWarnings("deprecation")
        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context for the intent, and the fragment is kept
            // so it can start the activity for a result.
            super(fragment.getActivity(), VoucherHostActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), VoucherHostActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence is support fragment, then platform fragment, then an Activity
            // context through ActivityCompat. A context that is not an Activity falls back to
            // startActivity, which returns no result, so requestCode is not used there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void handleCommonError(final Exception exception, final boolean showError) {
        // Sends the superclass handler through the UI-thread executor with delay 0, so error
        // handling runs on the main thread whichever thread reports the error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                VoucherHostActivity_.super.handleCommonError(exception, showError);
            }

        }
        , 0);
    }

}
