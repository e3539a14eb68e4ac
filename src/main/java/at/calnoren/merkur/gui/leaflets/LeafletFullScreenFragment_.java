/*
 * Hooks LeafletFullScreenFragment into the AndroidAnnotations view lifecycle. It inflates
 * fragment_leaflet_full_screen when the base class returns no view. Once the view exists, it looks
 * up the pager and empty text, then calls updateActivityTitle and afterViews. onCreate registers
 * this fragment with its own notifier, so that onViewCreated later triggers onViewChanged. Title
 * and icon survive recreation through the saved-state bundle, and the nested builder creates this
 * subclass with arguments.
 */
package at.calnoren.merkur.gui.leaflets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LeafletFullScreenFragment_
    extends LeafletFullScreenFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs, so the registration in init_
        // attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation is only a fallback for when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaflet_full_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets callbacks posted earlier see a null mViewPager and
        // skip their work.
        contentView_ = null;
        mViewPager = null;
        mTextNoLeaflets = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        // Enables onCreateOptionsMenu, which inflates an empty menu.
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

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be assigned before afterViews runs, because it dereferences them.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.fragment_leaflet_full_screen_view_pager));
        mTextNoLeaflets = ((TextView) hasViews.internalFindViewById(R.id.fragment_leaflet_full_screen_empty_text));
        updateActivityTitle();
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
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
        extends FragmentBuilder<FragmentBuilder_, LeafletFullScreenFragment>
    {


        @Override
        public LeafletFullScreenFragment build() {
            LeafletFullScreenFragment_ fragment_ = new LeafletFullScreenFragment_();
            // args is the bundle that the FragmentBuilder collects before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
