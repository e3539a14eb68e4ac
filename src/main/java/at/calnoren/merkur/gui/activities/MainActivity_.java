/*
 * Completes MainActivity's setup around onCreate and maps menu ids to screens. init_ assigns
 * helper singletons, including the card image updater, and registers this activity for view-change
 * events before the parent onCreate injects and subscribes. setContentView then sets the layout
 * and notifies listeners, which runs setupActionbar and then setupMenu. IntentBuilder_ starts this
 * activity from a context or from either kind of fragment.
 */
package at.calnoren.merkur.gui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.base.CardImageUpdater_;
import at.calnoren.merkur.gui.base.permissions.PermissionManager_;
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

public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier is made the global one only during onCreate, so the registration in
     * init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class by putBean; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. It is restored right
        // after, so registrations made by other objects do not go to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so injection and subscriptions are in place
        // before onViewChanged runs the action bar and menu setup.
        setContentView(R.layout.activity_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        mApplication = MerkurApplication_.getInstance();
        mMerkurTracker = MerkurTracker_.getInstance_(this, null);
        mUiHelper = AppUiHelper_.getInstance_(this, null);
        mPermissionManager = PermissionManager_.getInstance_(this);
        mCardImageUpdater = CardImageUpdater_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched id runs its show method and returns true; showMenuItem relies on that true
        // to close the menu and mark the item. Unmatched ids go to the superclass.
        int _id = item.getItemId();
        if (_id == R.id.nav_bonus_club) {
            showBonusClub();
            return true;
        }
        if (_id == R.id.nav_card) {
            showLoyaltyCard();
            return true;
        }
        if (_id == R.id.nav_vouchers) {
            showVouchers();
            return true;
        }
        if (_id == R.id.nav_feedback) {
            showFeedback();
            return true;
        }
        if (_id == R.id.nav_settings) {
            showSettings();
            return true;
        }
        if (_id == R.id.nav_leaflet) {
            showLeaflets();
            return true;
        }
        if (_id == R.id.nav_storefinder) {
            showStorefinder();
            return true;
        }
        if (_id == R.id.nav_code_scanner) {
            showCodeScanner();
            return true;
        }
        if (_id == R.id.nav_actions_offers) {
            showOffers();
            return true;
        }
        if (_id == R.id.nav_start) {
            showNews();
            return true;
        }
        if (_id == R.id.nav_login) {
            showLogin();
            return true;
        }
        if (_id == R.id.nav_magazine) {
            showOnlineMagazine();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The action bar is set up before the menu, so the card image view and menu button exist
        // when the menu fragment is added.
        setupActionbar();
        setupMenu();
    }

    @Override
    public void handleCommonError(final Exception ex, final boolean needFade) {
        // The parent's error handling is posted to the UI thread with no delay, so it can be
        // called from background threads.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.handleCommonError(ex, needFade);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The caller is chosen in this order: support fragment, then platform fragment, then
            // an Activity context. A plain Context starts the activity without a result, and the
            // request code is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
