/*
 * Concrete CodeScannerActivity that fills in its collaborators and wires view callbacks. In
 * onCreate it installs its own OnViewChangedNotifier, sets the application, tracker and UI helper
 * fields, and registers itself as a listener. It then restores the previous notifier. Every
 * setContentView variant fires the notifier afterwards, which reaches onViewChanged and therefore
 * setupActionbar once a layout exists. The static intent() factories return an IntentBuilder_ that
 * starts this activity from a context, a platform fragment or a support fragment.
 */
package at.calnoren.merkur.gui.code_scanner;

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

public final class CodeScannerActivity_ extends CodeScannerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier during onCreate; it is
     * fired after each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean; looking up a class that was never put returns
     * null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ lands on it; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so base-class code that runs during onCreate
        // already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, so the action bar is set up here, after
        // the notifier swap has been undone.
        setContentView(R.layout.activity_code_scanner);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong T fails with a ClassCastException at the call site, and
        // an unknown id gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        mApplication = MerkurApplication_.getInstance();
        // Both helpers are obtained with this activity as their context.
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after the super call so they find the new views; all three
        // overloads follow this order.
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

    public static at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_ intent(Context context) {
        return new at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_(context);
    }

    public static at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_(fragment);
    }

    public static at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupActionbar();
    }

    @Override
    public void handleCommonError(final Exception e, final boolean showError) {
        // Base error handling is deferred to the UI thread with no delay, so this method can be
        // called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CodeScannerActivity_.super.handleCommonError(e, showError);
            }

        }
        , 0L);

    }

    /**
     * Builds an intent aimed at this class and remembers which fragment, if any, created it, so
     * startForResult can route the result back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The host activity becomes the builder's context, while the fragment itself is kept
            // for startForResult.
            super(fragment.getActivity(), at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), at.calnoren.merkur.gui.code_scanner.CodeScannerActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order is support fragment, then platform fragment, then an Activity
            // context; a non-Activity context cannot receive results, so it only starts the
            // activity and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter is built from the builder's context whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
