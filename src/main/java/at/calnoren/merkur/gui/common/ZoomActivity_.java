/*
 * Builds a ZoomActivity, fills its fields and starts it. In onCreate, the shared view-change
 * notifier is swapped for this activity's own while dependencies and intent extras are injected,
 * and then the previous one is restored. After that, setting the layout fires the notifier. That
 * calls onViewChanged, which binds the image view, sets up the action bar and only then runs
 * afterViews, so mUrl, mTitle and mImage are all set by then. IntentBuilder_ puts the same extra
 * keys into an Intent and starts it from a context, a framework fragment or a support fragment.
 */
package at.calnoren.merkur.gui.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoomActivity_ extends ZoomActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These values equal the keys read in injectExtras_ and written by the builder's mUrl and
     * mTitle methods.
     */
    public static final String M_TITLE_EXTRA = "mTitle";
    public static final String M_URL_EXTRA = "mUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come after init_, because the notification it triggers leads to afterViews,
        // which reads the injected extras.
        setContentView(R.layout.activity_zoom);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers against the notifier made current just before this call, so only this
        // activity's setContentView calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApplication = MerkurApplication_.getInstance();
    	mMerkurTracker = MerkurTracker_.getInstance_(this, null);
    	mUiHelper = AppUiHelper_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static ZoomActivity_ .IntentBuilder_ intent(Context context) {
        return new ZoomActivity_ .IntentBuilder_(context);
    }

    public static ZoomActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ZoomActivity_ .IntentBuilder_(fragment);
    }

    public static ZoomActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ZoomActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; gives null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout set in onCreate has to contain this id, because afterViews uses mImage
        // straight away.
        mImage = ((ImageViewTouch) hasViews.internalFindViewById(R.id.activity_leaflet_zoom_image_view));
        setupActionbar();
        afterViews();
    }

    private void injectExtras_() {
        // A key that is absent leaves its field as it was, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mUrl")) {
                mUrl = extras_.getString("mUrl");
            }
            if (extras_.containsKey("mTitle")) {
                mTitle = extras_.getString("mTitle");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras updates mUrl and mTitle for the new intent. The displayed image
        // changes only if afterViews runs again.
        injectExtras_();
    }

	/*
	 * Runs the base error handling on the UI thread.
	 * @see at.calnoren.merkur.gui.base.BaseActivity#handleCommonError(java.lang.Exception, boolean)
	 */
    @Override
    public void handleCommonError(final Exception ex, final boolean showError) {
        // The anonymous Runnable captures the final parameters and calls the superclass version,
        // so this override does not call itself.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ZoomActivity_.super.handleCommonError(ex, showError);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ZoomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ZoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch path is chosen in order: support fragment (which gets no options), then
         * framework fragment, then an Activity context through ActivityCompat. A plain context
         * can't receive a result, so in that case it just starts the activity and the request code
         * is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        /**
         * The value goes in under the same key that injectExtras_ reads into mUrl.
         */
        public ZoomActivity_ .IntentBuilder_ mUrl(String mUrl) {
            return super.extra("mUrl", mUrl);
        }

        public ZoomActivity_ .IntentBuilder_ mTitle(String mTitle) {
            return super.extra("mTitle", mTitle);
        }

    }

}
