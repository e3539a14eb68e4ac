/*
 * Fills the news detail screen from the entry of a NewsDetailViewModel. Setting the model, or a
 * change notice from it, sets dirty bits and requests a rebind. executeBindings then reads the
 * entry once and rewrites all six bound values together. The click callback on the deep-link
 * button forwards to the current model.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.lordenex.merkurapp.R;

/**
 * Binds the news detail: image and deep-link visibility, title, date, HTML content and deep-link
 * title from viewModel.entry, plus the deep-link click callback.
 */
public class FragmentNewsDetailBindingImpl extends FragmentNewsDetailBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only this view needs the id table, because every other bound view carries a binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        // The YouTube container has an id but no expressions; the fragment toggles it in code.
        sViewsWithIds.put(R.id.fragment_news_detail_youtube_fragment, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public FragmentNewsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6; 1 to 5 are found by tag, 6 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentNewsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button in slot 5, the image in slot 1 and the frame in slot 6 go to the base-class
        // constructor already cast, and one local field slot is kept for the model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (at.calnoren.merkur.gui.common.image.LoadableImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Only tagged views are cleared; the frame in slot 6 was found by its id and has no
        // binding tag.
        this.fragmentNewsDetailDeeplink.setTag(null);
        this.fragmentNewsDetailImage.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        // invalidateAll leaves only bit 0x4, which lies inside 0x7, so the first pass binds every
        // value and also attaches the deep-link listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setViewModel((at.calnoren.merkur.gui.news.NewsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.calnoren.merkur.gui.news.NewsDetailViewModel ViewModel) {
        // The listener in slot 0 moves to the new model, so notices from the previous one stop
        // reaching this binding.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 alone rebinds all six values, because they all share the mask 0x7.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.news.NewsDetailViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 marks the whole view model dirty, 9 the entry
    private boolean onChangeViewModel(at.calnoren.merkur.gui.news.NewsDetailViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // No other model property is shown here, so no bit is set and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the bits under the lock keeps any notice that arrives during binding
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEntryImageUri = null;
        java.lang.String viewModelEntryTitle = null;
        org.threeten.bp.OffsetDateTime viewModelEntryStartDate = null;
        java.lang.String viewModelEntryHtmlContent = null;
        java.lang.String viewModelEntryDeeplinkTitle = null;
        java.lang.String viewModelEntryDeeplinkUri = null;
        at.calnoren.merkur.business.model.News viewModelEntry = null;
        at.calnoren.merkur.gui.news.NewsDetailViewModel viewModel = mViewModel;

        // 0x7 = model bit 0x1 | entry bit 0x2 | full bit 0x4; every text comes from the entry.
        if ((dirtyFlags & 0x7L) != 0) {



                // The entry is fetched once, and every value below comes from that one object.
                if (viewModel != null) {
                    // read viewModel.entry
                    viewModelEntry = viewModel.getEntry();
                }


                // A null model or null entry leaves all six locals null, so the texts, date and
                // HTML are bound with null and the visibility adapters get null URIs.
                if (viewModelEntry != null) {
                    // read viewModel.entry.imageUri
                    viewModelEntryImageUri = viewModelEntry.getImageUri();
                    // read viewModel.entry.title
                    viewModelEntryTitle = viewModelEntry.getTitle();
                    // read viewModel.entry.startDate
                    viewModelEntryStartDate = viewModelEntry.getStartDate();
                    // read viewModel.entry.htmlContent
                    viewModelEntryHtmlContent = viewModelEntry.getHtmlContent();
                    // read viewModel.entry.deeplinkTitle
                    viewModelEntryDeeplinkTitle = viewModelEntry.getDeeplinkTitle();
                    // read viewModel.entry.deeplinkUri
                    viewModelEntryDeeplinkUri = viewModelEntry.getDeeplinkUri();
                }
        }
        // One mask covers everything. A changed entry sets bit 0x2, and 0x2 & 0x7 is 2, so all six
        // values are rewritten even if only one differs.
        if ((dirtyFlags & 0x7L) != 0) {

            // The image's visibility is driven by imageUri through objectVisibility, and no image
            // content is bound in this method.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.objectVisibility(this.fragmentNewsDetailImage, viewModelEntryImageUri);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelEntryTitle);
            // The start date is handed to the dateString adapter as an OffsetDateTime, and any
            // formatting happens there.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.dateString(this.mboundView3, viewModelEntryStartDate);
            // The content goes through the fromHtml adapter instead of TextViewBindingAdapter.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.fromHtml(this.mboundView4, viewModelEntryHtmlContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentNewsDetailDeeplink, viewModelEntryDeeplinkTitle);
            // The deep-link button takes its label from deeplinkTitle but its visibility from
            // deeplinkUri, so the two are separate inputs.
            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.objectVisibility(this.fragmentNewsDetailDeeplink, viewModelEntryDeeplinkUri);
        }
        // The listener uses no entry value and reads the model at click time, so it is attached
        // only on a full invalidation, not on every entry change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.fragmentNewsDetailDeeplink.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.news.NewsDetailViewModel viewModel = mViewModel;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no model the click does nothing.
        if (viewModelJavaLangObjectNull) {


            // sourceId is ignored because the only callback this binding creates has id 1.
            viewModel.onDeepLinkClicked();
        }
    }
    // callback vars
    private final at.lordenex.merkurapp.generated.callback.OnClickListener mCallback4;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.entry
        flag 2 (0x4L): invalidateAll
    */
}
