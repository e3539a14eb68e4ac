/*
 * This concrete subclass is what actually gets created and shown: it inflates
 * R.layout.fragment_message, finds the widgets, wires the buttons and saves every setting field.
 * Calls come in this order: onCreate restores the fields, sets the style and registers for view
 * binding; onCreateView inflates; onViewCreated binds the views and then runs initView; and
 * onDestroyView drops the widget references. A class-keyed map holds beans, and FragmentBuilder_
 * produces new instances.
 */
package at.calnoren.merkur.gui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDialogFragment_
    extends MessageDialogFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is made current only around init_, so the registration inside
        // init_ lands on this fragment's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the restored fields and the style are in place before the
        // base classes act on them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message layout is inflated only when the base supplies no view. attachToRoot is
        // false because the fragment framework attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the widget references keeps the fragment from holding a torn-down view tree;
        // the next onViewChanged fills them again.
        mTxtTitle = null;
        mTxtMessage = null;
        mBtnOk = null;
        mBtnCancel = null;
        mViewButtonPane = null;
        mViewDimmednBackround = null;
        mImgImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
        setupStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged below, which looks the widgets up in the content view that was
        // just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageDialogFragment_.FragmentBuilder_ builder() {
        return new MessageDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtTitle = (TextView) hasViews.internalFindViewById(R.id.txt_title);
        mTxtMessage = (TextView) hasViews.internalFindViewById(R.id.txt_message);
        mBtnOk = (Button) hasViews.internalFindViewById(R.id.btn_ok);
        mBtnCancel = (Button) hasViews.internalFindViewById(R.id.btn_cancel);
        mViewButtonPane = (LinearLayout) hasViews.internalFindViewById(R.id.view_button_pane);
        mViewDimmednBackround = hasViews.internalFindViewById(R.id.view_dimmed_bg);
        mImgImage = (ImageView) hasViews.internalFindViewById(R.id.img_image);
        // Click listeners are attached only to buttons the layout contains.
        if (mBtnCancel!= null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageDialogFragment_.this.onCancelButtonClicked();
                }

            }
            );
        }
        if (mBtnOk!= null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageDialogFragment_.this.onOkButtonClicked();
                }

            }
            );
        }
        // Called last, after every widget field is assigned, because initView writes straight into
        // those widgets.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key is the field's name, and restoreSavedInstanceState_ reads the same keys back,
        // so a new field needs an entry in both places.
        outState.putBoolean("mOkButtonVisible", mOkButtonVisible);
        outState.putBoolean("mCancelButtonVisible", mCancelButtonVisible);
        outState.putInt("mButtonPaneOrientation", mButtonPaneOrientation);
        outState.putString("mMessage", mMessage);
        outState.putString("mTitle", mTitle);
        outState.putString("mOkButtonText", mOkButtonText);
        outState.putString("mCancelButtonText", mCancelButtonText);
        outState.putInt("mImageRes", mImageRes);
        outState.putBoolean("mSurvivesRestore", mSurvivesRestore);
        outState.putBoolean("mDimmedBackgroundVisible", mDimmedBackgroundVisible);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Every key is written on save, so the false and 0 defaults of getBoolean and getInt only
        // matter for a bundle that onSaveInstanceState did not produce.
        mOkButtonVisible = savedInstanceState.getBoolean("mOkButtonVisible");
        mCancelButtonVisible = savedInstanceState.getBoolean("mCancelButtonVisible");
        mButtonPaneOrientation = savedInstanceState.getInt("mButtonPaneOrientation");
        mMessage = savedInstanceState.getString("mMessage");
        mTitle = savedInstanceState.getString("mTitle");
        mOkButtonText = savedInstanceState.getString("mOkButtonText");
        mCancelButtonText = savedInstanceState.getString("mCancelButtonText");
        mImageRes = savedInstanceState.getInt("mImageRes");
        mSurvivesRestore = savedInstanceState.getBoolean("mSurvivesRestore");
        mDimmedBackgroundVisible = savedInstanceState.getBoolean("mDimmedBackgroundVisible");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageDialogFragment_.FragmentBuilder_, MessageDialogFragment>
    {


        @Override
        public MessageDialogFragment build() {
            MessageDialogFragment_ fragment_ = new MessageDialogFragment_();
            // args is the argument bundle the builder base class collects.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
