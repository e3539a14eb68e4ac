/*
 * A subclass that carries out what the annotations on ErrorDialogFragment ask for. Its lifecycle
 * path is onCreate, then init_, which registers for view changes, restores the saved fields and
 * applies the style. After that, onCreateView inflates the layout and onViewCreated fires the
 * notifier. The notifier's call to onViewChanged binds the views, wires the reload click and runs
 * initView. onDestroyView drops the view references, and onSaveInstanceState writes the
 * @InstanceState fields under their field names.
 */
package at.calnoren.merkur.gui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorDialogFragment_ extends ErrorDialogFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The builder's build() creates this subclass, so the view binding and state handling below
     * are in effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView has run and after onDestroyView, because contentView_ is
        // null at those times.
        return (this.contentView_ == null) ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null.
        // attachToRoot is false because the fragment manager attaches the view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_error, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared so the fragment holds no destroyed views while it waits
        // without a view.
        this.contentView_ = null;
        this.mViewDimmednBackround = null;
        this.mTxtTitle = null;
        this.mTxtMessage = null;
        this.mBtnReload = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is installed at this moment, which onCreate has
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restored values overwrite what the setters put in after a recreation; on a first
        // creation the bundle is null and the setter values stay.
        restoreSavedInstanceState_(savedInstanceState);
        setupStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This triggers onViewChanged, which binds the views against the newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ go to this fragment's own notifier;
        // the previous one is put back after super.onCreate so nothing else gets this fragment's
        // notifications.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Holds the inflated layout between onCreateView and onDestroyView and serves
     * internalFindViewById.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T> T getBean(Class<T> beanName) {
        return (T) beans_.get(beanName);
    }

    @Override
    public <T> void putBean(Class<T> beanName, T bean) {
        beans_.put(beanName, bean);
    }

    /**
     * Beans are keyed by class; getBean returns null for a class that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is not in the inflated layout.
        mViewDimmednBackround = hasViews.internalFindViewById(R.id.view_dimmed_bg);
        mTxtTitle = hasViews.internalFindViewById(R.id.txt_title);
        mTxtMessage = hasViews.internalFindViewById(R.id.txt_message);
        mBtnReload = hasViews.internalFindViewById(R.id.btn_reload);
        // The click handler is attached only when the button was found.
        if (mBtnReload != null) {
            mBtnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReloadClicked();
                }
            });
        }
        // initView runs only after all four view fields are assigned, so it never sees stale
        // references.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("mTitle", mTitle);
        outState.putString("mMessage", mMessage);
        outState.putBoolean("mDimmedBackgroundVisible", mDimmedBackgroundVisible);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mMessage = savedInstanceState.getString("mMessage");
        // A missing key reads as false, the field's default.
        mDimmedBackgroundVisible = savedInstanceState.getBoolean("mDimmedBackgroundVisible");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ErrorDialogFragment> {

        @Override
        public ErrorDialogFragment build() {
            // The builder's argument bundle becomes the fragment's arguments.
            ErrorDialogFragment_ fragment_ = new ErrorDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
