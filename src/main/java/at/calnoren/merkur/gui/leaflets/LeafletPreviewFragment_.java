/*
 * Wires up the views of LeafletPreviewFragment using AndroidAnnotations helpers. When the view is
 * created, it looks up the widgets into the parent's fields, hooks the arrow buttons to the back
 * and next handlers, and then calls afterViews. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier, so binding happens only after the
 * layout exists. The title and icon resource survive recreation through the instance state bundle,
 * and onDestroyView clears the bound widgets. Instances are made through builder(), which attaches
 * the arguments.
 */
package at.calnoren.merkur.gui.leaflets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeafletPreviewFragment_
    extends LeafletPreviewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier that calls onViewChanged for this fragment only; it is installed as the current
     * notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in that window give
        // null widgets.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped while init_ runs so that registerOnViewChangedListener
        // attaches to this fragment's notifier; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the preview layout when the base class provides no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaflet_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the widget references keeps the destroyed view hierarchy from being held until
        // the next onCreateView.
        contentView_ = null;
        mButtonBack = null;
        mButtonNext = null;
        mViewPager = null;
        mStateText = null;
        mPagingNumbers = null;
        mEmptyTextView = null;
        mPreviewLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The tracker and the saved title and icon are set before super.onCreate runs.
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the layout exists, which binds the widgets and runs afterViews.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Per-instance map for BeanHolder lookups; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks the id; click handlers are attached only
        // to the buttons that were found.
        mButtonBack = ((ImageButton) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_button_arrow_left));
        mButtonNext = ((ImageButton) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_button_arrow_right));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_view_pager));
        mStateText = ((TextView) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_state_text));
        mPagingNumbers = ((TextView) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_paging_number));
        mEmptyTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_empty_text));
        mPreviewLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_leaflet_preview_layout));
        if (mButtonBack != null) {
            mButtonBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeafletPreviewFragment_.this.onBackButtonClick();
                }

            });
        }
        if (mButtonNext!= null) {
            mButtonNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeafletPreviewFragment_.this.onNextButtonClick();
                }

            });
        }
        updateActivityTitle();
        // afterViews runs last because it uses every field bound above.
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("mTitle", mTitle);
        outState.putInt("mIconRes", mIconRes);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mTitle = savedInstanceState.getString("mTitle");
        mIconRes = savedInstanceState.getInt("mIconRes");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LeafletPreviewFragment>
    {


        @Override
        public LeafletPreviewFragment build() {
            // Builds this subclass rather than the base class, so the view wiring above applies.
            LeafletPreviewFragment_ fragment_ = new LeafletPreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
