/*
 * Wires the three text views of the benefits cell to click actions on a BenefitsCellViewModel. The
 * model is observed in local slot 0, but no expression reads it. Its changes only set flag 0x1,
 * and executeBindings acts only on the full-rebind flag 0x2, which installs the three listeners.
 * Each listener carries a source id that _internalCallbackOnClick maps to one model method,
 * reading the current mViewModel at click time, so a later setViewModel takes effect without
 * resetting the listeners.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the benefits cell: three click callbacks that open coupons, special prices and culture
 * offers through the view model.
 */
public class CellBenefitsBindingImpl extends CellBenefitsBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public CellBenefitsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3; index 0 is the card root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * localFieldCount 1 reserves the observable slot used by setViewModel. Tags are cleared once
     * the views are taken, and invalidateAll schedules the pass that sets the listeners.
     */
    private CellBenefitsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        mCallback7 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 2);
        mCallback18 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 is set, and it is the one bit executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel
        if (39 == variableId) {
            // Variable 39 is BR.viewModel; other ids return false and leave the binding untouched.
            setViewModel((at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel ViewModel) {
        // The observer moves from any previous model to this one. The 0x1 flag set below triggers
        // a pass that changes no view, since the listeners already read mViewModel when clicked.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // whole view model
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any fieldId other than 0 returns false, so property changes inside the model never
        // schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expression reads the view model; the callbacks read it when they fire.
        if ((dirtyFlags & 0x2L) != 0) {

            // Listeners are installed only on a full rebind: view 1 opens coupons, view 2 special
            // prices and view 3 culture offers.
            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback7);
            this.mboundView3.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel viewModel = mViewModel;



        // A click while no model is bound is ignored, and a source id other than 1 to 3 matches no
        // case and does nothing.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showCoupons();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showSpecialPrices();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showCultureOffers();
                }
                break;
            }
        }
    }
    // callback vars
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback5;
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback7;
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback18;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidateAll
    */
}
