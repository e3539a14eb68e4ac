/*
 * Loads the image at mImageUrl into the cell's single inner ImageView. setImageUrl stores the
 * string, sets bit 0x1 and asks for a rebind, while invalidateAll, called from the constructor,
 * sets 0x2. executeBindings passes the current URL to CustomBindingAdapter.imageUrl whenever
 * either bit is set.
 */
package at.lordenex.merkurapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.databinding.CustomBindingAdapter;

public class CellHeroSliderImageBindingImpl extends CellHeroSliderImageBinding  {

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
    private final ImageView mboundView1;
    // variables
    private long mDirtyFlags = -1L;

    public CellHeroSliderImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds two views: index 0 is the heroSliderImage layout handed to the base
        // class, index 1 is the ImageView kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CellHeroSliderImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the URL is a plain String, so nothing is observed and only
        // setImageUrl triggers updates.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.heroSliderImage.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 14 is taken; any other id returns false, and a non-String value fails
        // at the cast.
        if (14 == variableId) {
            setImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 14 matches the one setVariable accepts, so observers of this binding learn of the new
        // URL.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change can match a case and the method always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a URL set during this pass leaves
            // a bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String imageUrl = mImageUrl;

        // 0x3 matches either a new URL or a full invalidation; a null URL is handed on unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            CustomBindingAdapter.imageUrl(this.mboundView1, imageUrl);
        }
    }
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): null
    flag mapping end*/
}
