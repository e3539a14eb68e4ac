/*
 * Subclass of ScannerFragment that adds the AndroidAnnotations view and bean plumbing around the
 * Android fragment lifecycle. onCreate makes this instance's OnViewChangedNotifier the current one
 * while init_ runs, so any listener registered there lands on this fragment, and then restores the
 * previous notifier. onCreateView keeps the root view the superclass returns so
 * internalFindViewById can search it. onViewCreated tells the registered listeners that the views
 * exist, and onDestroyView drops the root again. Callers are meant to obtain instances through
 * builder(), which yields this subclass rather than the bare ScannerFragment.
 */
package at.calnoren.merkur.gui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ScannerFragment_ extends ScannerFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.bean.BeanHolder {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final java.util.Map<Class<?>, Object> beans_ = new java.util.HashMap<>();
    private android.view.View contentView_;

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate, and the old notifier must be put back
        // afterwards, so that registrations made here don't leak into whichever component creates
        // views next.
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int id) {
        android.view.View view = null;
        if (contentView_ != null) {
            view = contentView_.findViewById(id);
        }
        // Returns null before onCreateView has stored a root, after onDestroyView has cleared it,
        // and when the id is not found under the root.
        return (T) view;
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater_, final ViewGroup container_, final Bundle savedInstanceState_) {
        contentView_ = super.onCreateView(inflater_, container_, savedInstanceState_);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(final Class<T> beanClass) {
        // A class that was never put yields null; calling putBean again with the same class
        // replaces the earlier bean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ScannerFragment> {

        @Override
        public ScannerFragment build() {
            // The arguments collected by the FragmentBuilder base are attached before the fragment
            // is returned, so they are available from onCreate onward.
            final ScannerFragment_ fragment_ = new ScannerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
