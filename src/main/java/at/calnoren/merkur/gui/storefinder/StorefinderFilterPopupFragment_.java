/*
 * Subclass that performs the injection its parent's annotations ask for and builds instances with
 * arguments. onCreate installs its own view-change notifier, registers itself, reads mMaxHeight
 * from the arguments and fetches the data manager, then runs the parent's onCreate. onCreateView
 * inflates the popup layout and keeps it. onViewCreated fires the notifier, which calls
 * onViewChanged to bind the list view and run afterViews. The builder stores mMaxHeight under the
 * same key that is read back during creation.
 */
package at.calnoren.merkur.gui.storefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StorefinderFilterPopupFragment_
    extends StorefinderFilterPopupFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Argument key; it must match the string the builder writes.
     */
    public final static String M_MAX_HEIGHT_ARG = "mMaxHeight";

    /**
     * Notifier owned by this instance; it holds the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ attach to it;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ must run before super.onCreate, because the parent's onCreate calls
        // loadAvailableFilters, which needs mReDataManager already set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // No content view is held before onCreateView or after onDestroyView, so lookups then
            // return null.
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one and falls back to inflating the popup layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_popup_storefinder_filter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so destroyed views are not kept; onViewChanged binds them
        // again when a new view is created.
        contentView_ = null;
        mFilterListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mReDataManager = REDataManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the list view and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StorefinderFilterPopupFragment_.FragmentBuilder_ builder() {
        return new StorefinderFilterPopupFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast; gives null for any class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup goes through internalFindViewById, so contentView_ must already be set, which
        // onCreateView does before onViewCreated.
        mFilterListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_popup_storefinder_filter_list_view));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or a missing key leave mMaxHeight at its default of 0.
        if (args_!= null) {
            if (args_.containsKey(StorefinderFilterPopupFragment_.M_MAX_HEIGHT_ARG)) {
                mMaxHeight = args_.getInt(StorefinderFilterPopupFragment_.M_MAX_HEIGHT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StorefinderFilterPopupFragment>
    {


        @Override
        public StorefinderFilterPopupFragment build() {
            StorefinderFilterPopupFragment_ fragment_ = new StorefinderFilterPopupFragment_();
            // args is filled by mMaxHeight(), and injectFragmentArguments_ reads it back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public StorefinderFilterPopupFragment_.FragmentBuilder_ mMaxHeight(int mMaxHeight) {
            args.putInt("mMaxHeight", mMaxHeight);
            return this;
        }

    }

}
