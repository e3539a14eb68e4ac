/*
 * Subclass of StateLeafletPopupFragment that binds its views through AndroidAnnotations' notifier
 * mechanism. onCreate temporarily installs this fragment's own OnViewChangedNotifier so that init_
 * can register the fragment as a listener on it. onCreateView then inflates the popup layout
 * unless the parent already returned a view. onViewCreated fires the notifier, and onViewChanged
 * binds mStateListView and calls afterViews. contentView_ is the shared state that
 * internalFindViewById searches and that onDestroyView clears.
 */
package at.calnoren.merkur.gui.leaflets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StateLeafletPopupFragment_
    extends StateLeafletPopupFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Notifier owned by this fragment; listeners registered while it is installed as the current
     * notifier end up here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class key; a later putBean for the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // onViewChangedNotifier_; the previous notifier is restored after super.onCreate so other
        // instances are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups return null
        // then; the cast is unchecked, so a wrong type only fails at the caller.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T)(view.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and the layout is inflated only when it returns
        // null; attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_popup_state_leaflet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the destroyed view hierarchy be released, and lookups
        // return null until a new view is created.
        contentView_ = null;
        mStateListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so binding happens only once contentView_ has been set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list view is assigned before afterViews runs, so afterViews sees the bound view.
        mStateListView = ((ListView) hasViews.internalFindViewById(R.id.fragment_popup_state_leaflet_list_view));
        afterViews();
    }

    /**
     * A builder creating fragment instances.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StateLeafletPopupFragment>
    {


        @Override
        public StateLeafletPopupFragment build() {
            // Creates this subclass rather than the parent, so the lifecycle wiring above applies,
            // and hands it the builder's argument bundle.
            StateLeafletPopupFragment_ fragment_ = new StateLeafletPopupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
