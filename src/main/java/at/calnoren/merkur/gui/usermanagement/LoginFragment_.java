/*
 * Wires LoginFragment into the Android lifecycle: it reads fragment arguments, supplies the
 * tracker and service line, binds views and click handlers, keeps title and icon across
 * recreation, and dispatches activity results. onCreate installs this fragment's own notifier
 * while init_ registers the listener. The notify call in onViewCreated therefore reaches
 * onViewChanged, which binds the four text views, attaches three click handlers and then runs
 * afterViews. FragmentBuilder_ creates instances carrying the redirect menu id argument, and
 * loginComplete is forced onto the main thread.
 */
package at.calnoren.merkur.gui.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.calnoren.merkur.business.ServiceLine_;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
        extends LoginFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key shared by injectFragmentArguments_, which reads it, and
     * FragmentBuilder_.mRedirectMenuItemId, which writes it.
     */
    public static final String M_REDIRECT_MENU_ITEM_ID_ARG = "mRedirectMenuItemId";
    /**
     * View returned from onCreateView; while it is null (before onCreateView or after
     * onDestroyView), internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class through putBean; getBean returns null for any class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and super.onCreate, so the listener
        // registered in init_ attaches to this fragment's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_login only when the superclass returns no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and the bound text views once the view is gone; onViewChanged assigns
        // them again on the next view creation.
        contentView_ = null;
        loginTitle = null;
        loginText = null;
        joeLoginTitle = null;
        joeLoginText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mServiceLine = ServiceLine_.getInstance_(getActivity(), this);
        // Runs before super.onCreate, so a restored title and icon are already in place when the
        // base class is created; on a first start nothing is restored.
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews run here on every view creation, not once per fragment, so they
        // repeat after the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanInterface) {
        return (T) beans_.get(beanInterface);
    }

    public <T> void putBean(Class<T> beanInterface, T bean) {
        beans_.put(beanInterface, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // The text views are assigned as found, while each button below gets its listener only if
        // its id exists in the layout.
        loginTitle = (TextView) hasViews.internalFindViewById(R.id.login_title);
        loginText = (TextView) hasViews.internalFindViewById(R.id.login_text);
        joeLoginTitle = (TextView) hasViews.internalFindViewById(R.id.joe_login_title);
        joeLoginText = (TextView) hasViews.internalFindViewById(R.id.joe_login_text);
        View view = hasViews.internalFindViewById(R.id.btn_joe_login);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View obj) {
                    onJoeLoginClicked();
                }
            });
        }
        View view1 = hasViews.internalFindViewById(R.id.txt_joe_register);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View obj) {
                    onJoeRegisterClicked();
                }
            });
        }
        View view2 = hasViews.internalFindViewById(R.id.btn_call_serviceline);
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View obj) {
                    onCallSerivcelineClicked();
                }
            });
        }
        updateActivityTitle();
        // afterViews runs last, after all views are bound and listeners attached, because it
        // writes into the bound text views.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the argument the field keeps its default of 0, which loginComplete treats as
            // no redirect.
            if (args_.containsKey(M_REDIRECT_MENU_ITEM_ID_ARG)) {
                mRedirectMenuItemId = args_.getInt(M_REDIRECT_MENU_ITEM_ID_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreSavedInstanceState_ reads back.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mTitle = savedInstanceState.getString("mTitle");
        // getInt yields 0 if the key is absent.
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // args holds whatever the setter methods put in, such as the redirect menu id; the
            // instance built is LoginFragment_, so the lifecycle wiring above applies.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mRedirectMenuItemId(int mRedirectMenuItemId) {
            args.putInt(M_REDIRECT_MENU_ITEM_ID_ARG, mRedirectMenuItemId);
            return this;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 902 is routed to onJoeLoginCompleted; every other code is ignored
            // after the superclass call.
            case 902: {
                onJoeLoginCompleted(resultCode);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    void loginComplete() {
        // On the main thread the work runs at once; from any other thread it is posted to the UI
        // thread with zero delay, so it finishes after this method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loginComplete();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    LoginFragment_.super.loginComplete();
                }
            }, 0L);
        }
    }
}
