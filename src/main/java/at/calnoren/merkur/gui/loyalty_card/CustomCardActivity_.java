/*
 * Wires CustomCardActivity into the AndroidAnnotations runtime: it injects the application,
 * tracker and UI helper, inflates the card layout and rebuilds the action bar whenever the content
 * view changes. Every setContentView overload calls notifyViewChanged, which reaches onViewChanged
 * and so setupActionbar. A class-keyed map backs BeanHolder, and handleCommonError is moved to the
 * UI thread. IntentBuilder_ starts the screen from a context, a platform fragment or a support
 * fragment.
 */
package at.calnoren.merkur.gui.loyalty_card;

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
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomCardActivity_
    extends CustomCardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back at the end;
        // while ours is current, the listener registration in init_ attaches to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before super.onCreate, so they are already set when the base
        // activity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the override below fires
        // notifyViewChanged, which runs setupActionbar once the layout exists.
        setContentView(R.layout.activity_custom_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // These fields are inherited, since CustomCardActivity declares none of them.
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Super runs first so listeners notified afterwards see the inflated views; every overload
        // triggers setupActionbar again.
        super.setContentView(layoutResID);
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

    public static CustomCardActivity_ .IntentBuilder_ intent(Context context) {
        return new CustomCardActivity_ .IntentBuilder_(context);
    }

    public static CustomCardActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CustomCardActivity_ .IntentBuilder_(fragment);
    }

    public static CustomCardActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CustomCardActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored object; HashMap.get yields null for a class that was never
        // put, and a later putBean for the same class replaces the earlier bean.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The action bar is configured here rather than in onCreate because this only runs after a
        // content view has been set.
        setupActionbar();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean showNetworkError) {
        // Posts the base error handling to the UI thread with an empty id and zero delay, so
        // callers on any thread can report errors.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomCardActivity_.super.handleCommonError(ex, showNetworkError);
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CustomCardActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CustomCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the launch context, and the fragment is kept so
            // startForResult can launch through it.
            super(fragment.getActivity(), CustomCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CustomCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: a support fragment (intent and request code only), a platform
            // fragment with lastOptions, an Activity context through ActivityCompat, and lastly a
            // plain Context, whose startActivity takes no request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
