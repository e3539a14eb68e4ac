/*
 * Subclass that supplies the dialog's layout, binds its view fields and click listeners, and then
 * starts the base class's setup. onCreate registers this fragment on its own
 * OnViewChangedNotifier. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged. onViewChanged looks up each view through internalFindViewById, attaches the go,
 * back and next handlers, and ends with afterViews. onDestroyView drops every bound view, and
 * FragmentBuilder_ creates instances of this subclass with arguments.
 */
package at.calnoren.merkur.gui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import at.lordenex.merkurapp.R;

import com.joooonho.SelectableRoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpgradeDialogFragment_
    extends UpgradeDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;

    /**
     * Collects listeners for this fragment; onCreate registers this fragment on it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this notifier
        // is swapped in for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that setStyle is applied before the base fragment
        // builds its dialog.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before the view is created or after it is destroyed, because contentView_ is
     * only set between onCreateView and onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class supplies no view, the fragment_upgrade_dialog layout is inflated, and
        // it becomes the dialog's content.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_upgrade_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the destroyed views be released while the fragment
        // instance lives on; onViewChanged binds them again for the next view.
        contentView_ = null;
        mViewPager = null;
        mCirclePageIndicator = null;
        mButtonBack = null;
        mBackClickArea = null;
        mButtonNext = null;
        mCellUpgradeImage = null;
        mNextClickArea = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setupStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the bindings in onViewChanged only after super.onViewCreated, when the content view
        // is available through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpgradeDialogFragment_.FragmentBuilder_ builder() {
        return new UpgradeDialogFragment_.FragmentBuilder_();
    }

    /**
     * The cast is unchecked, but putBean stores each bean under its own class key, so get returns
     * that type or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_view_pager));
        mCirclePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_circle_page_indicator));
        mButtonBack = ((ImageView) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_button_back));
        mBackClickArea = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_back_click_area));
        mButtonNext = ((ImageView) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_button_next));
        // The image id is looked up in the dialog's own layout, which gives the one shared image
        // that the page listener swaps.
        mCellUpgradeImage = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.cell_upgrade_info_image));
        mNextClickArea = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_next_click_area));
        View view_fragment_upgrade_dialog_button_go = hasViews.internalFindViewById(R.id.fragment_upgrade_dialog_button_go);
        // Each listener is attached only if its view was found, so a layout without one of these
        // ids skips that handler instead of throwing.
        if (view_fragment_upgrade_dialog_button_go!= null) {
            view_fragment_upgrade_dialog_button_go.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeDialogFragment_.this.onButtonGoClick();
                }

            }
            );
        }
        if (mBackClickArea!= null) {
            mBackClickArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeDialogFragment_.this.onButtonBackClick();
                }

            }
            );
        }
        if (mNextClickArea!= null) {
            mNextClickArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeDialogFragment_.this.onButtonNextClick();
                }

            }
            );
        }
        // afterViews runs last, once every field is bound, because it uses the pager, the
        // indicator and the arrows right away.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpgradeDialogFragment_.FragmentBuilder_, UpgradeDialogFragment>
    {


        @Override
        public UpgradeDialogFragment build() {
            // build creates this subclass, not the base class, so the view binding in this class
            // takes effect, and it passes on the builder's arguments.
            UpgradeDialogFragment_ fragment_ = new UpgradeDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
