/*
 * Completes VoucherTabHostFragment. Before the superclass onCreate, init_ registers for view
 * changes, reads mInitialTabIndex from the arguments, sets the tracker and restores mTitle and
 * mIconRes. After onViewCreated, onViewChanged binds mTabHost from the root view and updates the
 * activity title. FragmentBuilder_ writes the tab index into the arguments under the same key that
 * injectFragmentArguments_ reads, and build attaches those arguments to a new instance.
 */
package at.calnoren.merkur.gui.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherTabHostFragment_
    extends VoucherTabHostFragment
    implements BeanHolder, HasViews, OnViewChangedListener   {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();


    /**
     * The one key shared by the builder setter and injectFragmentArguments_.
     */
    public static final String M_INITIAL_TAB_INDEX_ARG = "mInitialTabIndex";

    public void onCreate(Bundle savedInstanceState) {
        // Keeps this notifier current while init_ registers the listener, then restores the
        // earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates and sets up the tabs itself. The fallback inflate only runs if
        // that returns null, and a view from it gets no tab setup.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_with_tabhost, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the tab host reference along with the destroyed view. onViewChanged assigns it
        // again for the next view.
        mTabHost = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the superclass onCreate, so the index is set before
        // onCreateView calls initTabHost.
        injectFragmentArguments_();
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Gets the same tab host that onCreateView already found, through contentView_.
        mTabHost = ((FragmentTabHost) hasViews.internalFindViewById(android.R.id.tabhost));
        updateActivityTitle();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VoucherTabHostFragment> {


        @Override
        public VoucherTabHostFragment build() {
            VoucherTabHostFragment_ fragment_ = new VoucherTabHostFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Example: mInitialTabIndex(1) stores 1 under "mInitialTabIndex", and build copies those
         * arguments into the new fragment, which reads 1 back in onCreate.
         */
        public FragmentBuilder_ mInitialTabIndex(int mInitialTabIndex) {
            args.putInt(M_INITIAL_TAB_INDEX_ARG, mInitialTabIndex);
            return this;
        }

    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no entry under the key, the field keeps its default of 0.
        if (args!= null) {
            if (args.containsKey(M_INITIAL_TAB_INDEX_ARG)) {
                mInitialTabIndex = args.getInt(M_INITIAL_TAB_INDEX_ARG);
            }
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so the title and icon fields stay as they are.
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

}
