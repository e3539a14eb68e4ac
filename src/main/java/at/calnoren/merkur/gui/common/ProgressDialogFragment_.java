/*
 * This concrete subclass is the one instantiated and shown: it inflates
 * R.layout.fragment_progress, binds the message text and the dimmed-background view once the view
 * exists, and then calls init. The message and the two flags are saved and restored, but the
 * cancel listener and display date are not; init resets the date when the view is recreated. The
 * order of calls is: onCreate restores fields and sets the style, onViewCreated binds, and
 * onDestroyView drops widget references.
 */
package at.calnoren.merkur.gui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressDialogFragment_
    extends ProgressDialogFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap points the listener registration in init_ at this fragment's own
        // notifier, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the style and restored fields exist before the base class
        // uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null when no content view is held, that is, before onCreateView or after onDestroyView.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the progress layout when the base supplies no view; the framework attaches
        // it, hence attachToRoot is false.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_progress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the widget references lets the old view tree be released; onViewChanged sets
        // them again.
        mTxtMessage = null;
        mViewDimmednBackround = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
        setupStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which finds the widgets in contentView_ and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProgressDialogFragment_.FragmentBuilder_ builder() {
        return new ProgressDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean is stored for the class.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtMessage = (TextView) hasViews.internalFindViewById(R.id.txt_message);
        mViewDimmednBackround = hasViews.internalFindViewById(R.id.view_dimmed_bg);
        // init writes to both widgets without null checks, so it has to run after the lookups
        // above.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the field names that restoreSavedInstanceState_ reads back.
        outState.putString("mMessage", mMessage);
        outState.putBoolean("mSurvivesRestore", mSurvivesRestore);
        outState.putBoolean("mDimmedBackgroundVisible", mDimmedBackgroundVisible);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mMessage = savedInstanceState.getString("mMessage");
        mSurvivesRestore = savedInstanceState.getBoolean("mSurvivesRestore");
        mDimmedBackgroundVisible = savedInstanceState.getBoolean("mDimmedBackgroundVisible");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProgressDialogFragment_.FragmentBuilder_, ProgressDialogFragment>
    {


        @Override
        public ProgressDialogFragment build() {
            ProgressDialogFragment_ fragment_ = new ProgressDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
