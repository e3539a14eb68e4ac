/*
 * Binds the bonus club fragment's RelativeLayout root to a BonusClubViewModel. The view model's
 * items list feeds a RecyclerView adapter, and its cellsVisible property drives the list's
 * visibility. Two observables are tracked: the view model in slot 0 and its items list in slot 1.
 * onFieldChange turns their changes into bits of mDirtyFlags, and executeBindings consumes the
 * bits and updates only the affected parts. Bits: 0x1 is a new view model or all properties, 0x2
 * is changed list contents, 0x4 is cellsVisible, and 0x8 is a full invalidate.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.lordenex.merkurapp.R;

public class FragmentBonusClubBindingImpl extends FragmentBonusClubBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // swipe and popup_container have ids but no expressions, so they land at indexes 2 and 3
        // of the four-slot array, after the root (0) and the recycler view (1).
        sViewsWithIds.put(R.id.swipe, 2);
        sViewsWithIds.put(R.id.popup_container, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentBonusClubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBonusClubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot count of 2 covers the view model and its items list.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and recyclerView carry index markers to clear; swipe and popup_container
        // are found by id.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both view masks, 0xb and 0xd, so a full invalidate rebuilds the
                // adapter and rereads cellsVisible.
                mDirtyFlags = 0x8L;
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
        // Id 39 is the viewModel variable; other ids return false.
        if (39 == variableId) {
            setViewModel((BonusClubViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BonusClubViewModel ViewModel) {
        // Moves the slot-0 listener to the new view model; null only removes the old one.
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
                return onChangeViewModel((BonusClubViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BonusClubViewModel ViewModel, int fieldId) {
        // Id 0 acts like a new view model; id 3 sets 0x4, which only the cellsVisible mask 0xd
        // contains. Other ids return false and request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.databinding.ObservableArrayList<java.lang.Object> ViewModelItems, int fieldId) {
        // Any change reported for the list arrives as field id 0 and sets 0x2. That bit is only in
        // mask 0xb, so additions or removals rerun setAdapter but leave visibility alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock, so bits set during this pass survive
            // for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.cellsVisible
        boolean viewModelCellsVisible = false;
        at.calnoren.merkur.gui.bonus_club.BonusClubViewModel viewModel = mViewModel;
        // viewModel.items
        androidx.databinding.ObservableArrayList<java.lang.Object> viewModelItems = null;
        me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass<java.lang.Object> viewModelItemsItemBinding = null;

        // The selector is fetched under the same mask as setAdapter, so the adapter always gets an
        // item binding along with the list.
        if ((dirtyFlags & 0xbL) != 0) {
            // item layouts of the bonus club list
            viewModelItemsItemBinding = at.calnoren.merkur.gui.databinding.ListItemTemplates.getBonusClubSelector();
        }
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Registering the current list in slot 1 follows the view model even if getItems
                // returns a different list; with no view model, null is registered and the old
                // list stops being observed.
                updateRegistration(1, viewModelItems);
            }


            // Example: cellsVisible changes, so the flags are 0x4. 0x4 & 0xd is non-zero but 0x4 &
            // 0xb is zero, so visibility is reapplied and the adapter is left untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // read viewModel.cellsVisible
                    viewModelCellsVisible = viewModel.getCellsVisible();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no view model, cellsVisible stays false and that value is passed on.
            CustomBindingAdapter.booleanVisibility(this.recyclerView, viewModelCellsVisible);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Only the item binding and the list are supplied; adapter, item ids, view holder
            // factory and diff config are passed as null. With no view model, the list is null
            // too.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.toItemBinding(viewModelItemsItemBinding), viewModelItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null, (androidx.recyclerview.widget.AsyncDifferConfig)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
