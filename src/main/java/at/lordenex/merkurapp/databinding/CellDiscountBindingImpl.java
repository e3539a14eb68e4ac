/*
 * Keeps the discount cell's views in step with a DiscountCellViewModel and sends clicks on the
 * three percent images back to it. Setters and observed field changes only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits, reads only the
 * view-model values the set bits call for, and pushes them into the views. Bit 0x1 stands for a
 * new or wholly changed view model, 0x2 for the headline, 0x4 for the bubbles image and 0x8 for a
 * full invalidation. The constructor issues that full invalidation, so the first pass sets every
 * view and attaches the click listeners.
 */
package at.lordenex.merkurapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel;
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;
import at.lordenex.merkurapp.generated.callback.OnClickListener;

public class CellDiscountBindingImpl extends CellDiscountBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView9;
    // variables
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback16;
    /**
     * Starts at -1 so every bit counts as dirty until the constructor's invalidateAll narrows it
     * to 0x8; every later read and write happens under the instance lock.
     */
    private long mDirtyFlags = -1L;

    public CellDiscountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of 11 views indexed by the
        // layout's numbering; the private constructor picks them out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CellDiscountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the view model is observed, as local
        // field 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[1]
            );
        // Each bound view's tag is cleared once mapBindings has used it to find the view.
        this.bgNowRedeemable.setTag(null);
        this.bgRedeemed.setTag(null);
        this.bubbles.setTag(null);
        this.checkGreen.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.percent10.setTag(null);
        this.percent15.setTag(null);
        this.percent20.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 3);
        mCallback15 = new OnClickListener(this, 1);
        mCallback16 = new OnClickListener(this, 2);
        // Must run after the listeners are created, because the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is part of every mask executeBindings tests, so one
                // pass rebinds everything, and no pending bit is needed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 39 is accepted; any other id returns false so the caller knows it was
        // ignored, and a value of the wrong type fails at the cast.
        if (39 == variableId) {
            setViewModel((DiscountCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DiscountCellViewModel ViewModel) {
        // Observes the new model as local field 0, so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every value mask (0x9, 0xb, 0xd), so replacing the model refreshes redeem
            // state, headline and bubbles image together.
            mDirtyFlags |= 0x1L;
        }
        // Property id 39 is the same id setVariable accepts, so observers of this binding hear
        // that the model was replaced.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered; any other id returns false and
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DiscountCellViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 marks the whole view model dirty, 12 the headline, 2 the bubbles image
    private boolean onChangeViewModel(DiscountCellViewModel ViewModel, int fieldId) {
        // A recognised id sets its bit and returns true, which asks for a rebind; any other
        // property id returns false and leaves the flags alone.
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
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that lands during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when viewModel is null: redeem flags false, headline and image
        // null, so hasNotRedeemed ends up true and each alpha 0.35.
        boolean viewModelPercent20Redeemable = false;
        String viewModelHeadline = null;
        float percent20Alpha = 0f;
        float percent15Alpha = 0f;
        float percent10Alpha = 0f;
        boolean viewModelHasNotRedeemed = false;
        String viewModelBubblesImage = null;
        DiscountCellViewModel viewModel = mViewModel;
        boolean viewModelHasRedeemed = false;
        boolean viewModelPercent15Redeemable = false;
        boolean viewModelPercent10Redeemable = false;

        // 0xf covers all four bits and the inner masks pick the getters; a headline-only change
        // (0x2) matches 0xb but not 0x9 or 0xd, so only getHeadline runs.
        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xbL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.headline
                            viewModelHeadline = viewModel.getHeadline();
                        }
                }
                // 0x9 means a new model or a full invalidation; the four redeem getters are read
                // together because every visibility and alpha call below depends on them.
                if ((dirtyFlags & 0x9L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.percent20Redeemable
                            viewModelPercent20Redeemable = viewModel.getPercent20Redeemable();
                            // read viewModel.percent10Redeemable
                            viewModelPercent10Redeemable = viewModel.getPercent10Redeemable();
                            // read viewModel.hasRedeemed
                            viewModelHasRedeemed = viewModel.getHasRedeemed();
                            // read viewModel.percent15Redeemable
                            viewModelPercent15Redeemable = viewModel.getPercent15Redeemable();
                        }
                        if((dirtyFlags & 0x9L) != 0) {
                            if(viewModelPercent20Redeemable) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }
                        if((dirtyFlags & 0x9L) != 0) {
                            if(viewModelPercent10Redeemable) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                        if((dirtyFlags & 0x9L) != 0) {
                            if(viewModelPercent15Redeemable) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read !viewModel.hasRedeemed
                        viewModelHasNotRedeemed = !viewModelHasRedeemed;
                        // read viewModel.percent20Redeemable ? 1f : 0.35f
                        percent20Alpha = viewModelPercent20Redeemable ? 1.0f : 0.35f;
                        // read viewModel.percent10Redeemable ? 1f : 0.35f
                        percent10Alpha = viewModelPercent10Redeemable ? 1.0f : 0.35f;
                        // read viewModel.percent15Redeemable ? 1f : 0.35f
                        percent15Alpha = viewModelPercent15Redeemable ? 1.0f : 0.35f;
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.bubblesImage
                            viewModelBubblesImage = viewModel.getBubblesImage();
                        }
                }
        }
        // Worked case: percent10Redeemable true, percent15 and percent20 false, hasRedeemed false
        // gives alphas 1.0, 0.35 and 0.35, passes true to the percent images, bgNowRedeemable and
        // mboundView4, and false to checkGreen and mboundView9.
        if ((dirtyFlags & 0x9L) != 0) {

            CustomBindingAdapter.booleanVisibility(this.bgNowRedeemable, viewModelHasNotRedeemed);
            // bgRedeemed receives the same flag as bgNowRedeemable, but through booleanInvisible
            // rather than booleanVisibility.
            CustomBindingAdapter.booleanInvisible(this.bgRedeemed, viewModelHasNotRedeemed);
            CustomBindingAdapter.booleanVisibility(this.checkGreen, viewModelHasRedeemed);
            CustomBindingAdapter.booleanVisibility(this.mboundView4, viewModelHasNotRedeemed);
            CustomBindingAdapter.booleanVisibility(this.mboundView9, viewModelHasRedeemed);
            CustomBindingAdapter.booleanVisibility(this.percent10, viewModelHasNotRedeemed);
            CustomBindingAdapter.booleanVisibility(this.percent15, viewModelHasNotRedeemed);
            CustomBindingAdapter.booleanVisibility(this.percent20, viewModelHasNotRedeemed);
            // setAlpha is applied only when getBuildSdkInt reports 11 or more; below that the
            // percent images keep their current alpha.
            if(getBuildSdkInt() >= 11) {
                this.percent10.setAlpha(percent10Alpha);
                this.percent15.setAlpha(percent15Alpha);
                this.percent20.setAlpha(percent20Alpha);
            }
        }
        // Runs on a new model, a bubbles-image change or a full invalidation; a null image value
        // is passed on unchanged.
        if ((dirtyFlags & 0xdL) != 0) {

            CustomBindingAdapter.imageUrl(this.bubbles, viewModelBubblesImage);
        }
        // Listeners are attached only on the 0x8 pass and are not reattached when the model
        // changes; each click reads mViewModel at the moment it happens.
        if ((dirtyFlags & 0x8L) != 0) {

            this.percent10.setOnClickListener(mCallback15);
            this.percent15.setOnClickListener(mCallback16);
            this.percent20.setOnClickListener(mCallback17);
        }
        // A missing model leaves viewModelHeadline null, which is passed to setText as is.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.title, viewModelHeadline);
        }
    }
    /**
     * Entry point for all three click listeners; sourceId tells which percent image was clicked.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        DiscountCellViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set the click is dropped, and ids other than 1, 2 and 3 do nothing.
        switch(sourceId) {
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.on20PercentClicked();
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.on10PercentClicked();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.on15PercentClicked();
                }
                break;
            }
        }
    }
}
