/*
 * Subclass of SettingsDefaultStateActivity that wires injection, intent extras and view setup. In
 * onCreate, init_ registers this activity as its own view-change listener, fills the application,
 * tracker and UI-helper fields, and reads the mForceSelection extra. This all happens before
 * super.onCreate and before setContentView, so the flag is already set when the views are
 * prepared. setContentView then notifies the listener, and onViewChanged looks up the embedded
 * fragment, builds the action bar and runs initViews in that order. IntentBuilder_ is how other
 * screens start this activity and pass the force flag.
 */
package at.calnoren.merkur.gui.more;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.leaflets.StateLeafletPopupFragment;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SettingsDefaultStateActivity_ extends SettingsDefaultStateActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener, org.androidannotations.api.bean.BeanHolder {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.mForceSelection; both must use the same
     * string or the flag is silently lost.
     */
    public final static String M_FORCE_SELECTION_EXTRA = "mForceSelection";
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final java.util.Map<Class<?>, Object> beans_ = new java.util.HashMap<>();

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier has been restored, yet the listener registered in init_ still
        // fires because it was registered with this instance's own notifier.
        setContentView(R.layout.activity_settings_default_state);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed by onCreate, so onViewChanged is called whenever
        // any setContentView overload runs.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        // Must come before setContentView, because initViews reads mForceSelection to decide
        // whether up navigation is shown.
        injectExtras_();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so calling it again repeats the
        // fragment lookup, action bar setup and initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final android.view.View view, final android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(final Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        // Fragment lookup must come first, because initViews dereferences the fragment field.
        fragment = ((StateLeafletPopupFragment) findSupportFragmentById(R.id.activity_settings_default_state_fragment));
        setupActionbar();
        initViews();
    }

    private androidx.fragment.app.Fragment findSupportFragmentById(final int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_FORCE_SELECTION_EXTRA)) {
                // Only overwrites the field when the key is present; an intent without the extra
                // leaves the default of false.
                mForceSelection = ((boolean) extras_.getBoolean(M_FORCE_SELECTION_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(final android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes only the field; views already prepared keep their setup until onViewChanged
        // runs again.
        injectExtras_();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean fatal) {
        // Hands the call to UiThreadExecutor to run on the main thread, with an empty id and no
        // delay, so the superclass handler can touch the UI whatever thread reported the error.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingsDefaultStateActivity_.super.handleCommonError(ex, fatal);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsDefaultStateActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            // The context is taken from the fragment's host activity, and the fragment itself is
            // kept so startForResult can route the result back to it.
            super(fragmentSupport.getActivity(), SettingsDefaultStateActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsDefaultStateActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context.
            // Only in the support-fragment branch are lastOptions not passed. A non-Activity
            // context cannot receive results, so it falls back to startActivity and the request
            // code is dropped.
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

        public IntentBuilder_ mForceSelection(boolean mForceSelection) {
            // Uses the same key that injectExtras_ reads; passing true makes the target hide up
            // navigation and ignore back.
            return super.extra("mForceSelection", mForceSelection);
        }

    }

}
