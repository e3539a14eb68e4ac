/*
 * Builds and launches the tutorial overlay screen. onCreate swaps in this instance's view-change
 * notifier, reads the tutorial items from the intent extras and then sets the layout. Setting the
 * layout fires onViewChanged, which binds the four containers, makes a tap anywhere on the root
 * close the screen, and calls afterViews to draw the items. IntentBuilder_ puts the item list into
 * the intent and starts the screen from a context, a platform fragment or a support fragment.
 */
package at.calnoren.merkur.gui.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.entities.TutorialItem;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialOverlayActivity_
    extends TutorialOverlayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for a class never passed to putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own before init_ registers the
        // listener, so onViewChanged is tied to this activity; the previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after init_, so mTutorialItems is already injected when the resulting
        // notification runs afterViews.
        setContentView(R.layout.activity_tutorial_overlay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mApplication is assigned before the layout exists, so it is available in afterViews.
        mApplication = MerkurApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any way of setting content rebinds the view
        // fields and reruns afterViews.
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

    public static TutorialOverlayActivity_ .IntentBuilder_ intent(Context context) {
        return new TutorialOverlayActivity_ .IntentBuilder_(context);
    }

    public static TutorialOverlayActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TutorialOverlayActivity_ .IntentBuilder_(fragment);
    }

    public static TutorialOverlayActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TutorialOverlayActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the current content has no view with that id.
        mCutout = hasViews.internalFindViewById(R.id.activity_tutorial_overlay_cutout);
        mLeft = hasViews.internalFindViewById(R.id.activity_tutorial_overlay_left);
        mRight = hasViews.internalFindViewById(R.id.activity_tutorial_overlay_right);
        mRoot = hasViews.internalFindViewById(R.id.activity_tutorialoverlay_root);
        {
            // The close listener is set on the same root view that holds the overlay cells, so a
            // tap anywhere on it finishes the activity.
            View view = hasViews.internalFindViewById(R.id.activity_tutorialoverlay_root);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TutorialOverlayActivity_ .this.onButtonCloseClick();
                    }
                }
                );
            }
        }
        // Runs last, once all four containers are bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mTutorialItems")) {
                // The stored value must be an ArrayList of Serializable TutorialItem; the key
                // matches M_TUTORIAL_ITEMS_EXTRA and the builder's mTutorialItems method.
                mTutorialItems = ((ArrayList<TutorialItem> ) extras_.getSerializable("mTutorialItems"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that mTutorialItems follows the newest intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TutorialOverlayActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TutorialOverlayActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TutorialOverlayActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TutorialOverlayActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Start path precedence: support fragment first, then platform fragment, then an Activity
         * context; any other context falls back to startActivity, where requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public TutorialOverlayActivity_ .IntentBuilder_ mTutorialItems(ArrayList<TutorialItem> mTutorialItems) {
            // Stores the list under the "mTutorialItems" key that injectExtras_ reads, and returns
            // this builder for chaining.
            return super.extra("mTutorialItems", mTutorialItems);
        }

    }

    public final static String M_TUTORIAL_ITEMS_EXTRA = "mTutorialItems";

}
