/*
 * Binds a round-up card to a RoundUpCellViewModel. The constructor collects the card's views by
 * index, creates two click callbacks and marks everything dirty. executeBindings later copies
 * view-model values into the views. Changes arrive through onFieldChange, which maps each observed
 * property to one bit of mDirtyFlags. executeBindings takes and clears those bits under the lock
 * and refreshes only the views whose mask overlaps them. Two observables are tracked: the cell
 * view model in slot 0, and its nested BonusClubViewModel in slot 1, which is re-registered on
 * each rebind that touches it. Clicks on the info button and the switch come back through
 * _internalCallbackOnClick to whatever view model is current.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.lordenex.merkurapp.R;

public class CellRoundupBindingImpl extends CellRoundupBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // txt_promotion_title has an id but no expression, so mapBindings stores it at index 9
        // only so the base class can expose it as a field; that index is why the array below has
        // 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_promotion_title, 9);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView7;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public CellRoundupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns 10 views, indexed as the private
        // constructor expects: 0 is the root card, 1 to 8 are bound views and 9 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CellRoundupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding can register: slot 0 for the cell
        // view model and slot 1 for its BonusClubViewModel, matching the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clearing the tags removes the index markers that mapBindings read from these views.
        this.btnInfo.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.viewRoundupActiveStatus.setTag(null);
        this.viewRoundupActiveSwitch.setTag(null);
        this.viewRoundupTotalAmount.setTag(null);
        this.viewRoundupUserAmount.setTag(null);
        this.viewRoundupUserLayout.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback10 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        mCallback11 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x80 and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    /**
     * Bit layout: 0x1 is a new view model or all its properties, 0x2 is all properties of
     * BonusClubViewModel, 0x4 to 0x40 are single properties, and 0x80 is a full invalidate.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings (0x81, 0x89, 0xa1, 0x85,
                // 0xc3, 0x91, 0x80), so a full invalidate refreshes every view and attaches the
                // click listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; bits are cleared only there.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 is the only variable this layout accepts; any other id returns false so the caller
        // knows it does not belong here.
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel ViewModel) {
        // Moves the slot-0 property listener from the previous view model to the new one; null
        // just drops the old listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every view-model mask, so a new view model rereads all of its values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelBonusClubViewModel((at.calnoren.merkur.gui.bonus_club.BonusClubViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel ViewModel, int fieldId) {
        // Id 0 means all properties changed and is handled like a new view model. The others set
        // one bit each: 6 to 0x4 (donationsActive), 38 to 0x8 (userAmount), 1 to 0x10
        // (activeStatusText), 37 to 0x20 (totalAmount). Unknown ids return false, so no rebind
        // follows. infoButtonVisible has no bit of its own and is reread only under 0x1 or 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBonusClubViewModel(at.calnoren.merkur.gui.bonus_club.BonusClubViewModel ViewModel, int fieldId) {
        // In slot 1, id 0 sets 0x2 and id 18 sets 0x40; both lie inside mask 0xc3, so either one
        // rereads loading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that lands while
            // views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.infoButtonVisible
        boolean viewModelInfoButtonVisible = false;
        // viewModel.bonusClubViewModel.loading
        boolean bonusClubViewModelLoading = false;
        at.calnoren.merkur.gui.bonus_club.BonusClubViewModel bonusClubViewModel = null;
        // viewModel.activeStatusText
        java.lang.String viewModelActiveStatusText = null;
        at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel viewModel = mViewModel;
        // viewModel.totalAmount
        java.lang.String viewModelTotalAmount = null;
        // viewModel.userAmount
        java.lang.String viewModelUserAmount = null;
        // viewModel.donationsActive
        boolean viewModelDonationsActive = false;
        // viewModel.donationsActive == false
        boolean viewModelDonationsActiveJavaLangBooleanFalse = false;
        // Example: only userAmount changes, so the flags are 0x8. 0x8 & 0x89 is non-zero while
        // every other mask yields zero, so only viewRoundupUserAmount gets new text.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x81L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.infoButtonVisible
                    viewModelInfoButtonVisible = viewModel.getInfoButtonVisible();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.userAmount
                    viewModelUserAmount = viewModel.getUserAmount();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.totalAmount
                    viewModelTotalAmount = viewModel.getTotalAmount();
                }
            }
            // With a null view model, donationsActive stays false, so the user layout receives
            // true for the inverted value.
            if ((dirtyFlags & 0x85L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.donationsActive
                    viewModelDonationsActive = viewModel.getDonationsActive();
                }


                // viewModel.donationsActive == false
                viewModelDonationsActiveJavaLangBooleanFalse = (viewModelDonationsActive) == (false);
            }
            if ((dirtyFlags & 0xc3L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.bonusClubViewModel
                    bonusClubViewModel = viewModel.getBonusClubViewModel();
                }
                // Re-registering slot 1 on each pass tracks whichever BonusClubViewModel the cell
                // currently returns; if none is returned, null is registered and the old listener
                // is dropped.
                updateRegistration(1, bonusClubViewModel);


                if (bonusClubViewModel != null) {
                    // read viewModel.bonusClubViewModel.loading
                    bonusClubViewModelLoading = bonusClubViewModel.getLoading();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.activeStatusText
                    viewModelActiveStatusText = viewModel.getActiveStatusText();
                }
            }
        }
        // When viewModel is null, each value keeps its default of false or null, so the views are
        // reset rather than left showing earlier data.
        if ((dirtyFlags & 0x81L) != 0) {

            CustomBindingAdapter.booleanVisibility(this.btnInfo, viewModelInfoButtonVisible);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The listeners are fixed objects that read mViewModel at click time, so a new view
            // model needs no re-attach and they are set only on a full invalidate.
            this.btnInfo.setOnClickListener(mCallback10);
            this.viewRoundupActiveSwitch.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            // The content row and the progress bar are driven by the same loading value, through
            // the inverted and the plain adapter.
            CustomBindingAdapter.invertedBooleanVisibility(this.mboundView4, bonusClubViewModelLoading);
            CustomBindingAdapter.booleanVisibility(this.mboundView7, bonusClubViewModelLoading);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewRoundupActiveStatus, viewModelActiveStatusText);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The switch state and the user layout both derive from donationsActive and are
            // updated together under mask 0x85.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.viewRoundupActiveSwitch, viewModelDonationsActive);
            CustomBindingAdapter.booleanInvisible(this.viewRoundupUserLayout, viewModelDonationsActiveJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewRoundupTotalAmount, viewModelTotalAmount);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewRoundupUserAmount, viewModelUserAmount);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // sourceId 1 is the info button's listener and 2 is the switch's; a click with no view
            // model set does nothing.
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onInfoButtonClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onStatusSwitchClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
