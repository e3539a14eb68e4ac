/*
 * Subclass of LoyalityOfferImageFragment that adds argument injection and view binding. The
 * builder stores the offer as a Parcelable under M_OFFER_ARG. onCreate reads it back into mOffer
 * before the parent's onCreate runs. onCreateView inflates the grid layout, and onViewCreated
 * fires the notifier, so onViewChanged binds mGridView and then calls initViews. An instance made
 * with builder().mOffer(o).build() therefore has both the offer and the grid in place by the time
 * initViews runs.
 */
package at.calnoren.merkur.gui.loyality_offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import at.calnoren.merkur.business.model.SpecialOffer;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoyalityOfferImageFragment_
    extends LoyalityOfferImageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder writes under this key and injectFragmentArguments_ reads it; changing either
     * side alone would lose the offer.
     */
    public final static String M_OFFER_ARG = "mOffer";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ targets it, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mOffer from the arguments is already set during the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, that is, before onCreateView or after
        // onDestroyView.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T)(view.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the grid layout only when the parent supplied no view; attachToRoot is false
        // because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_loyality_offer_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both references so the destroyed views can be released; onViewChanged rebinds
        // mGridView for the next view.
        contentView_ = null;
        mGridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on every onCreate, including recreation; if the arguments hold the key, that value
        // overwrites anything set earlier through setLoyalityOffer.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is bound before initViews, which calls setAdapter on it.
        mGridView = ((GridView) hasViews.internalFindViewById(R.id.fragment_loyality_offer_image_grid_view));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, mOffer keeps whatever value it already had, which may be
        // null.
        if (args != null) {
            if (args.containsKey(M_OFFER_ARG)) {
                mOffer = ((SpecialOffer) args.getParcelable(M_OFFER_ARG));
            }
        }
    }

    /**
     * A builder creating fragment instances.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoyalityOfferImageFragment>
    {


        @Override
        public LoyalityOfferImageFragment build() {
            LoyalityOfferImageFragment_ fragment_ = new LoyalityOfferImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mOffer(SpecialOffer mOffer) {
            // The offer is stored in the argument bundle, which lets it be restored when the
            // fragment is recreated; calling this again replaces the earlier offer.
            args.putParcelable(M_OFFER_ARG, mOffer);
            return this;
        }

    }

}
