/*
 * Binds the card views, two button click handlers and a zoom menu item for CustomCardFragment.
 * onCreate restores the saved title and icon and fetches the tracker and UI helper. onCreateView
 * keeps the root view, and onViewCreated fires onViewChanged, which binds the views and click
 * handlers. loadBinaryBarcodeInfo and updateGui split the card work between a background thread
 * and the UI thread, and viewDestroyed_ keeps UI updates away from a destroyed view.
 */
package at.calnoren.merkur.gui.loyalty_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.calnoren.merkur.gui.common.AppUiHelper_;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects beans, views and the zoom menu item and routes the card loading
 * to a background thread and the view updates to the UI thread. Create instances through
 * builder().
 */
public final class CustomCardFragment_
    extends CustomCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView and the only place internalFindViewById searches; it is null
     * outside the view's lifetime.
     */
    private View contentView_;
    /**
     * Installed as the current notifier during onCreate so that init_ registers this fragment on
     * it; fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans by class; getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * True until onCreateView and again after onDestroyView; the runnable posted by updateGui
     * checks it. It is volatile so a value written in a lifecycle callback is visible to any
     * thread that reads it.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Read once into a local so the null check and the lookup use the same view, even if
        // onDestroyView clears the field in between.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as is; otherwise fragment_custom_card is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_custom_card, container, false);
        }
        // Cleared only once a root view exists; from here on, posted updateGui runnables call the
        // base update.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mLayoutCardData = null;
        txtFirstName = null;
        txtLastName = null;
        txtCardNumber = null;
        imgCardImage = null;
        imgBarcode = null;
        txtBarcodeNr = null;
        txtMemberNr = null;
        // Set last, so any updateGui runnable that runs after this point skips the base update,
        // which would otherwise meet the now null view fields.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        mUiHelper = AppUiHelper_.getInstance_(getActivity(), this);
        // The saved values are restored before super.onCreate, so mTitle and mIconRes hold them
        // when the base onCreate runs; setHasOptionsMenu(true) makes the system call
        // onCreateOptionsMenu.
        restoreSavedInstanceState_(savedInstanceState);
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

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is missing from the layout; the casts assume each id
        // names the listed widget type.
        mRootLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_custom_card_root_layout));
        mLayoutCardData = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_custom_card_data_layout));
        txtFirstName = ((TextView) hasViews.internalFindViewById(R.id.fragment_custom_card_first_name));
        txtLastName = ((TextView) hasViews.internalFindViewById(R.id.fragment_custom_card_last_name));
        txtCardNumber = ((TextView) hasViews.internalFindViewById(R.id.fragment_custom_card_card_number));
        imgCardImage = ((LoadableImageView) hasViews.internalFindViewById(R.id.fragment_custom_card_card_image));
        imgBarcode = ((ImageView) hasViews.internalFindViewById(R.id.fragment_custom_card_barcode));
        txtBarcodeNr = ((TextView) hasViews.internalFindViewById(R.id.fragment_custom_card_barcode_nr));
        txtMemberNr = ((TextView) hasViews.internalFindViewById(R.id.fragment_custom_card_member_nr));
        View view = hasViews.internalFindViewById(R.id.fragment_custom_card_button_vouchers);
        // Both buttons are optional: a click listener is attached only when the view is found,
        // forwarding to onClickVouchers or onClickPayMobile.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickVouchers();
                }
            }
            );
        }
        View view1 = hasViews.internalFindViewById(R.id.fragment_custom_card_button_pay_mobile);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPayMobile();
                }
            }
            );
        }
        // Runs for every new view, after all fields and listeners are bound; the activity title is
        // updated before initTitle.
        updateActivityTitle();
        initTitle();
    }

    /**
     * The zoom item is looked up before super runs, because the base class sets its visibility
     * there.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_empty, menu);
        menuInflater.inflate(R.menu.actionbar_zoom, menu);
        zoomInButton = menu.findItem(R.id.actionbar_zoom_button);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The zoom item is consumed here by returning true; any other item goes to the base class.
        if (item.getItemId() == R.id.actionbar_zoom_button) {
            onZoomInClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_; a missing bundle
        // there leaves both fields unchanged.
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

    /**
     * Always hops to the UI thread, so the call from the background load is allowed. The call is
     * skipped once the view is destroyed.
     */
    @Override
    protected void updateGui() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The check happens when the runnable runs, not when it is posted, so an update
                // queued before onDestroyView is dropped.
                if (!viewDestroyed_) {
                    CustomCardFragment_.super.updateGui();
                }
            }
        }
        , 0L);
    }

    /**
     * Runs the blocking card sync on the background executor. Any throwable goes to the default
     * uncaught-exception handler.
     */
    @Override
    void loadBinaryBarcodeInfo() {
        // loadBinaryBarcodeInfo returns at once, so a caller cannot expect the card data to be
        // ready when the call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomCardFragment_.super.loadBinaryBarcodeInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CustomCardFragment>
    {


        @Override
        public CustomCardFragment build() {
            CustomCardFragment_ fragment_ = new CustomCardFragment_();
            // The arguments collected by the builder become the new fragment's arguments; the
            // result is returned as the base type.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
