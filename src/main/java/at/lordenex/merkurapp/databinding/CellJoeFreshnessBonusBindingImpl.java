/*
 * Binds a card cell's views to a JoeFreshnessBonusViewModel. The view model arrives through
 * setViewModel or setVariable, and its property changes arrive through onFieldChange; both set
 * bits in mDirtyFlags. executeBindings later reads and clears those bits and updates only the
 * views whose bits are set. Bit 0x1 marks the whole view model, 0x2 logoImage, 0x4 textRabatt, 0x8
 * bubblesImage and 0x10 a full invalidation. Clicks on help and redeemButton come back through
 * _internalCallbackOnClick with source ids 1 and 2, and reach the view model only when one is set.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.lordenex.merkurapp.R;

public class CellJoeFreshnessBonusBindingImpl extends CellJoeFreshnessBonusBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The products view is looked up by resource id and lands in slot 7 of the bindings array
        // that the private constructor reads.
        sViewsWithIds.put(R.id.products, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public CellJoeFreshnessBonusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 to 7, are mapped, matching the array positions used by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CellJoeFreshnessBonusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the view model, registered under
        // local field id 0, is watched.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.headerImage.setTag(null);
        this.help.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.productsImage.setTag(null);
        this.redeemButton.setTag(null);
        this.text.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 2);
        mCallback8 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones start value with just 0x10;
                // every mask tested in executeBindings includes 0x10, so the next pass still
                // refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 left by construction, means executeBindings has not
            // run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 39 is accepted, as the viewModel; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        // viewModel
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel ViewModel) {
        // Registering under local field id 0 moves observation to the new view model, so its later
        // property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is enough to refresh every data-driven view, because the masks 0x11, 0x13,
            // 0x15 and 0x19 all include it; listeners and the title need 0x10 and are not re-set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel viewModel, int fieldId) {
        // Each known field id sets its own bit and returns true, which signals that a rebind is
        // needed; unlisted ids return false and leave the views as they are.
        switch (fieldId) {
            // whole view model
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // viewModel.logoImage
            case 19: {
                synchronized(this) {
                        // For example, a logoImage change sets 0x2, which passes only the 0x13
                        // mask, so executeBindings reloads headerImage and leaves the other views
                        // alone.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // viewModel.textRabatt
            case 35: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // viewModel.bubblesImage
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means changes arriving during this pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textViewModelTextRabatt = null;
        java.lang.String viewModelBubblesImage = null;
        at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel viewModel = mViewModel;
        boolean viewModelRedeemable = false;
        java.lang.String viewModelLogoImage = null;

        // 0x1f covers all five bits; inside it, each getter runs only when its own bit, 0x1 or
        // 0x10 is set, and a null view model keeps the defaults null and false.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textRabatt
                    textViewModelTextRabatt = viewModel.getTextRabatt();
                }
            }
            // redeemable has no bit of its own, so it is reread only on a whole view model change
            // or a full invalidation.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    // read viewModel.redeemable
                    viewModelRedeemable = viewModel.getRedeemable();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.logoImage
                    viewModelLogoImage = viewModel.getLogoImage();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.bubblesImage
                    viewModelBubblesImage = viewModel.getBubblesImage();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.imageUrl(this.headerImage, viewModelLogoImage);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners and the title do not depend on the view model, so they are set only on
            // full invalidation (0x10).
            this.help.setOnClickListener(mCallback8);
            this.redeemButton.setOnClickListener(mCallback9);
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.percentText(this.title, R.string.bonus_club_freshness_bonus_title);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.imageUrl(this.productsImage, viewModelBubblesImage);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // With a null view model, redeemable stays false and that value is what
            // booleanVisibility receives.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.booleanVisibility(this.redeemButton, viewModelRedeemable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, textViewModelTextRabatt);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel viewModel = mViewModel;



        // sourceId matches the id given to each OnClickListener in the constructor; the view model
        // is read once into a local, and clicks are ignored while it is null.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRedeemClicked();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onHelpClicked();
                }
                break;
            }
        }
    }
    // callback vars
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback9;
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback8;
    // state field data
    private long mDirtyFlags = 0xffffffffffffffffL;
}
