/*
 * A concrete CustomDialog that inflates the custom_dialog layout, binds the three view fields and
 * reads its top and bottom offsets from fragment arguments. builder() creates instances and packs
 * the offsets into the arguments Bundle; onCreate copies them into the fields before the base
 * onCreate runs. Views are bound through an OnViewChangedNotifier: during onCreate this fragment
 * registers as a listener on its own notifier, and onViewCreated fires that notifier so that
 * onViewChanged looks up the views inside contentView_. onDestroyView clears every view reference
 * so that none outlives the view.
 */
package at.calnoren.merkur.gui.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomDialog_
    extends CustomDialog
    implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String M_TOP_OFFSET_ARG = "mTopOffset";
    public final static String M_BOTTOM_OFFSET_ARG = "mBottomOffset";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier becomes the current one while init_ runs, so the registration
        // lands on it; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments are copied before super.onCreate, so mTopOffset is already set when
        // onCreateDialog reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.custom_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mFrameLayout = null;
        mContentView = null;
        mHeaderView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the base setup has finished, which triggers onViewChanged with this
        // fragment's content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CustomDialog_.FragmentBuilder_ builder() {
        return new CustomDialog_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "TypeParameterUnusedInFormals",
        "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put, since lookups use the exact class as the
        // key.
        return ((T)beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if an id points to another view type, and a missing
        // id leaves the field null.
        mFrameLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.custom_dialog_root));
        mContentView = ((ViewGroup) hasViews.internalFindViewById(R.id.custom_dialog_fragment_layout));
        mHeaderView = ((ViewGroup) hasViews.internalFindViewById(R.id.dialog_header));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The containsKey checks leave a field at its current value when its key is absent.
            if (args_.containsKey(M_TOP_OFFSET_ARG)) {
                mTopOffset = args_.getInt(M_TOP_OFFSET_ARG);
            }
            if (args_.containsKey(M_BOTTOM_OFFSET_ARG)) {
                mBottomOffset = args_.getInt(M_BOTTOM_OFFSET_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CustomDialog_.FragmentBuilder_, CustomDialog> {


        @Override
        public CustomDialog build() {
            CustomDialog_ fragment_ = new CustomDialog_();
            // The offsets travel in the fragment arguments, which the fragment keeps, so they are
            // injected again if the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CustomDialog_.FragmentBuilder_ mTopOffset(int mTopOffset) {

            // Uses the same key that injectFragmentArguments_ reads, so the value ends up in
            // mTopOffset.
            args.putInt(M_TOP_OFFSET_ARG, mTopOffset);
            return this;
        }

        public CustomDialog_.FragmentBuilder_ mBottomOffset(int mBottomOffset) {

            args.putInt(M_BOTTOM_OFFSET_ARG, mBottomOffset);
            return this;
        }

    }

}
