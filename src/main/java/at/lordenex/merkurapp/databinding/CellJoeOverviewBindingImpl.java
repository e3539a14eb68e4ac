/*
 * Binds a card cell's views to a JoeOverviewCellViewModel, showing its name and totalOes as text
 * and forwarding clicks on totalOesHelp to it. mDirtyFlags uses bit 0x1 for a view model change
 * and 0x2 for full invalidation. setViewModel and onFieldChange set those bits under
 * synchronized(this), and executeBindings clears them and updates the views. Only a whole view
 * model notification (field id 0) is handled, so a change to a single property does not refresh
 * the text.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.lordenex.merkurapp.R;

public class CellJoeOverviewBindingImpl extends CellJoeOverviewBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // joe_logo and total_oes_title are looked up by resource id into slots 4 and 5;
        // executeBindings never updates either.
        sViewsWithIds.put(R.id.joe_logo, 4);
        sViewsWithIds.put(R.id.total_oes_title, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public CellJoeOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CellJoeOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order differs from parameter order: name is slot 1, numberOfOes slot 2 and
        // totalOesHelp slot 3.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.numberOfOes.setTag(null);
        this.totalOesHelp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the all-ones start value with 0x2; the text mask 0x3 includes
                // 0x2, so the first pass sets both texts and the listener.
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
        // Only variable id 39 is accepted, as the viewModel; any other id returns false.
        boolean variableSet = true;
        // viewModel
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 refreshes both texts but not the click listener, which is attached only under
            // 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel viewModel, int fieldId) {
        // Field id 0 means the whole view model changed; any other id returns false and causes no
        // rebind.
        switch (fieldId) {
            // whole view model
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Copying and zeroing under the lock lets changes made during this pass set bits for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTotalOes = null;
        java.lang.String viewModelName = null;
        at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // Both getters run together, so any change rereads both values; with a null view
                // model, both texts are set to null.
                if (viewModel != null) {
                    // read viewModel.totalOes
                    viewModelTotalOes = viewModel.getTotalOes();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberOfOes, viewModelTotalOes);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.totalOesHelp.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel viewModel = mViewModel;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Clicks while no view model is set do nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.onTotalOesHelpClicked();
        }
    }
    // callback vars
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback6;
    // state field data
    private long mDirtyFlags = 0xffffffffffffffffL;
}
