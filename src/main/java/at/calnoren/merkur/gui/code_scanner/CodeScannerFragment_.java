/*
 * Concrete CodeScannerFragment that restores state, inflates the layout and binds views. onCreate
 * registers the fragment on its own notifier, takes a tracker, restores saved fields and enables
 * the options menu. onViewCreated then fires onViewChanged, which looks up the preview frame and
 * applies the title and icon. Detected barcodes are handed to the base handler on the UI thread.
 * Five fields survive recreation through onSaveInstanceState, and builder() produces instances
 * that carry arguments.
 */
package at.calnoren.merkur.gui.code_scanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import at.calnoren.merkur.barcode.CameraSourcePreviewFrame;
import at.calnoren.merkur.util.tracking.MerkurTracker_;
import at.lordenex.merkurapp.R;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeScannerFragment_ extends CodeScannerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root view from onCreateView until onDestroyView; view lookups return null outside
     * that window.
     */
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Before onCreateView, or after onDestroyView, there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes precedence; the scanner layout is inflated only
        // when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_code_scanner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mPreview is bound again on the next onViewChanged.
        mPreview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMerkurTracker = MerkurTracker_.getInstance_(getActivity(), this);
        // This runs before super.onCreate, so restored values are already in place when base-class
        // code runs.
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_.FragmentBuilder_ builder() {
        return new at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The preview_view element in the layout must be a CameraSourcePreviewFrame, or this cast
        // throws.
        mPreview = ((CameraSourcePreviewFrame) hasViews.internalFindViewById(R.id.preview_view));
        updateActivityTitle();
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void onBarcodeFound(final Barcode barcode) {
        // The detector reports from the camera source's thread; the dialog and the viewer start
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CodeScannerFragment_.super.onBarcodeFound(barcode);
            }

        }, 0L);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The keys match the field names read back in restoreSavedInstanceState_; renaming one
        // side loses that value on recreation.
        bundle.putString("mTitle", mTitle);
        bundle.putInt("mIconRes", mIconRes);
        bundle.putBoolean("mIsRequestingPermission", mIsRequestingPermission);
        bundle.putBoolean("mUseCameraLight", mUseCameraLight);
        bundle.putBoolean("mShowFailedMessage", mShowFailedMessage);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        this.mTitle = savedInstanceState.getString("mTitle");
        this.mIconRes = savedInstanceState.getInt("mIconRes");
        // A missing key reads as null for strings, 0 for ints and false for booleans.
        this.mIsRequestingPermission = savedInstanceState.getBoolean("mIsRequestingPermission");
        this.mUseCameraLight = savedInstanceState.getBoolean("mUseCameraLight");
        this.mShowFailedMessage = savedInstanceState.getBoolean("mShowFailedMessage");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<at.calnoren.merkur.gui.code_scanner.CodeScannerFragment_.FragmentBuilder_, CodeScannerFragment>
    {


        @Override
        public CodeScannerFragment build() {
            // This always builds the concrete subclass, so the bindings above apply; the arguments
            // collected by the builder become the fragment's arguments.
            CodeScannerFragment_ fragment_ = new CodeScannerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
