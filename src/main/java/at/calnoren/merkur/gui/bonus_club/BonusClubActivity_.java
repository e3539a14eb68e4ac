/*
 * Subclass of BonusClubActivity that fills its dependencies and ties view setup to layout changes.
 * onCreate installs this activity's own view-change notifier, assigns the application, tracker and
 * UI helper and registers itself as a listener before the superclass onCreate runs, then restores
 * the previous notifier. Each setContentView variant fires that notifier, which calls
 * onViewChanged to set up the action bar and the view. The nested IntentBuilder_ starts the
 * activity from a context, a framework fragment or a support fragment.
 */
package at.calnoren.merkur.gui.bonus_club;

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

public final class BonusClubActivity_
        extends BonusClubActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come first: registerOnViewChangedListener in init_ attaches this activity
        // to whichever notifier is current, and the previous one is put back only after
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, inside the notifier swap.
        initHostedFragment();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is attached, so setupActionbar and initView can find their views;
        // the other two overloads do the same.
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
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Beans are keyed by exact class; an unknown class yields null, and putBean replaces any
        // earlier bean for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupActionbar();
        initView();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean ioErrorRelated) {
        // Posts the superclass handler to the UI thread with no delay and an empty id, so it may
        // be called from any thread.
        UiThreadExecutor.runTask(
                "", new Runnable() {
                    @Override
                    public void run() {
                        BonusClubActivity_.super.handleCommonError(
                                ex,
                                ioErrorRelated);
                    }
                },
                0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BonusClubActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BonusClubActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BonusClubActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Target is chosen in order: support fragment, framework fragment, activity context; a
            // plain context cannot receive a result, so it falls back to startActivity and the
            // request code is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(
                        (Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
