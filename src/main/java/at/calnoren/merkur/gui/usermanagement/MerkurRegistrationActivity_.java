/*
 * Prepares MerkurRegistrationActivity before its own onCreate runs: it assigns the application,
 * tracker, UI and progress helpers, reads the Joe user data extra and registers for view changes.
 * Every setContentView overload notifies the listener, which sets up the action bar once content
 * exists. IntentBuilder_ builds launch intents from a context or from either fragment type and
 * carries the user data as a parcelable extra. It starts for a result through whichever source it
 * was created with. handleCommonError is always deferred to the UI thread.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.JoeUserData;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.MerkurProgressHandler_;
import at.calnoren.merkur.gui.common.ProgressHelper_;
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

public final class MerkurRegistrationActivity_ extends MerkurRegistrationActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_, which reads it, and IntentBuilder_.joeUserData, which
     * writes it.
     */
    public static final String JOE_USER_DATA_EXTRA = "joeUserData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static notifier only around init_ and super.onCreate, so the listener
        // registered in init_ attaches to this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Looks up views directly in the activity's window, so it returns null for every id until
        // content has been set.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        mProgressHandler = MerkurProgressHandler_.getInstance_(this, null);
        mProgressHelper = ProgressHelper_.getInstance_(this, null);
        // Extras are read before super.onCreate, so joeUserData is already set when the base class
        // runs.
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initProgressHandling();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the superclass has installed the content, so
        // setupActionbar sees the views; setting content twice runs it twice.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanInterface) {
        return (T) beans_.get(beanInterface);
    }

    public <T> void putBean(Class<T> beanInterface, T bean) {
        beans_.put(beanInterface, bean);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, joeUserData keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(JOE_USER_DATA_EXTRA)) {
                joeUserData = ((JoeUserData) extras_.getParcelable(JOE_USER_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent has its extras read again; joeUserData changes only if the new
        // intent carries the key.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupActionbar();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean showError) {
        // Posted with zero delay even when already on the UI thread, so the error is handled after
        // this method has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MerkurRegistrationActivity_.super.handleCommonError(ex, showError);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MerkurRegistrationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment has to be attached at
            // this point.
            super(fragment.getActivity(), MerkurRegistrationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MerkurRegistrationActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context;
            // a context that is not an Activity starts the activity without a result, and
            // requestCode is then unused.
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

        public IntentBuilder_ joeUserData(JoeUserData joeUserData) {
            // Stores the data under JOE_USER_DATA_EXTRA, where injectExtras_ reads it back with
            // getParcelable.
            return ((IntentBuilder_) super.extra(JOE_USER_DATA_EXTRA, joeUserData));
        }
    }
}
