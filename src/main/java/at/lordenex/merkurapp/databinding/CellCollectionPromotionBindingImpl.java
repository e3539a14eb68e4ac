/*
 * Keeps the views of the collection promotion cell in step with a CollectionPromotionViewModel.
 * setViewModel and the model's change notices set bits in mDirtyFlags under the object lock and
 * ask for a rebind. executeBindings later takes and clears those bits and rewrites only the views
 * whose mask matches. A click on the image in slot 2 comes back through OnClickListener to
 * _internalCallbackOnClick, which forwards it to whichever model is current at that moment.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the collection promotion cell: headline, image, text and the point texts from the view
 * model, plus one help-click callback. Each observed property has its own dirty bit.
 */
public class CellCollectionPromotionBindingImpl extends CellCollectionPromotionBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no views found by id
     * alone, so mapBindings finds every bound view through its binding tag.
     */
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
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    /**
     * mapBindings walks the inflated root once, and the private constructor then casts each slot
     * to the widget type expected there, throwing ClassCastException if they disagree.
     */
    public CellCollectionPromotionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8; index 0 is the card root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CellCollectionPromotionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, slot 0, which setViewModel fills with the view model
        // and onFieldChange reads back.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        // invalidateAll replaces the field's all-ones start value with only bit 0x100, which
        // matches every mask in executeBindings. The first pass therefore binds every view and
        // attaches the click listener, with null values until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR because bit 0x100 alone already forces
                // every view to rebind, so other pending bits add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is due, and the layout includes no child bindings, so
            // nothing else needs checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the view model's, so a caller setting variables
        // generically can tell this layout has no such variable.
        boolean variableSet = true;
        // viewModel
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel ViewModel) {
        // updateRegistration moves the change listener in slot 0 from the previous model to this
        // one, so the old model's notices no longer reach this binding; a null model just drops
        // the listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new model rereads all seven values on
            // the next pass. It is not part of 0x100, so the click listener is not set again.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that viewModel changed, and requestRebind schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * The view model re-notifies the derived properties when promotion (29) or joePoolValues (15)
     * change, so only the derived ids are observed here.
     */
    private boolean onChangeViewModel(at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change of all properties and marks the model itself dirty. Each
        // other recognised id sets the single bit named in the flag mapping at the end, and
        // returning true makes the library request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // A notice for a property this layout does not show leaves the bits alone and schedules
        // nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the bits inside one lock means a change arriving while the views
        // are updated sets fresh bits for the next pass instead of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeadline = null;
        java.lang.String viewModelImage = null;
        java.lang.String viewModelText = null;
        java.lang.String viewModelPoints = null;
        java.lang.String viewModelPointsUnit = null;
        android.text.SpannableString viewModelPointsForItem = null;
        android.text.SpannableString viewModelClaimForItems = null;
        at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel viewModel = mViewModel;

        // 0x1ff covers bits 0 to 8, every flag in use.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each property mask is its own bit plus 0x1 and 0x100. For example, a headline notice
            // sets 0x2, and 0x2 & 0x103 is nonzero, so the headline is reread; 0x2 & 0x105 is 0,
            // so the image is neither read nor rebound.
            if ((dirtyFlags & 0x103L) != 0) {

                    // With no model the local stays null, and the matching view below is bound
                    // with null.
                    if (viewModel != null) {
                        // read viewModel.headline
                        viewModelHeadline = viewModel.getHeadline();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelImage = viewModel.getImage();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.getText();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.points
                        viewModelPoints = viewModel.getPoints();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pointsUnit
                        viewModelPointsUnit = viewModel.getPointsUnit();
                    }
            }
            // The two item texts arrive as SpannableString rather than String, and they are passed
            // to setText as CharSequence.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pointsForItem
                        viewModelPointsForItem = viewModel.getPointsForItem();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.claimForItems
                        viewModelClaimForItems = viewModel.getClaimForItems();
                    }
            }
        }
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelHeadline);
        }
        // The listener depends on no model value, so it is attached only on a full invalidation.
        // The callback reads mViewModel at click time, so swapping models needs no new listener.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView2.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // The image URL goes to the app's imageUrl adapter for the view in slot 3, including
            // when it is null.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.imageUrl(this.mboundView3, viewModelImage);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelText);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelPoints);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelPointsUnit);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelPointsForItem);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelClaimForItems);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel viewModel = mViewModel;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click that arrives while no model is set is dropped.
        if (viewModelJavaLangObjectNull) {


            // sourceId is not checked because this binding creates only one click callback, with
            // id 1.
            viewModel.onHelpClicked();
        }
    }
    // callback vars
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback19;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.headline
        flag 2 (0x4L): viewModel.image
        flag 3 (0x8L): viewModel.text
        flag 4 (0x10L): viewModel.points
        flag 5 (0x20L): viewModel.pointsUnit
        flag 6 (0x40L): viewModel.pointsForItem
        flag 7 (0x80L): viewModel.claimForItems
        flag 8 (0x100L): invalidateAll
    */
}
