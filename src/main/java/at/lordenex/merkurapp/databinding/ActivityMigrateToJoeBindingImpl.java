/*
 * Keeps the migration screen's views in step with a MigrateToJoeViewModel and sends user actions
 * back to it. Changes reported by the observed model set bits in mDirtyFlags, and requestRebind
 * schedules executeBindings. That pass reads only the model values whose bits are set and pushes
 * them into the checkbox row and the checkbox. In the other direction, the checkbox's inverse
 * listener writes its state into the model, and three click callbacks route by source id to the
 * model's login, register and service-line actions. Every read or write of mDirtyFlags is done
 * under the instance lock.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.lordenex.merkurapp.R;

/**
 * Binds the migration screen: the checkbox row follows migrationCheckboxVisible, the checkbox is
 * two-way bound to migrationCheckboxChecked, and three click callbacks reach the view model.
 */
public class ActivityMigrateToJoeBindingImpl extends ActivityMigrateToJoeBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two texts have ids but no expressions, so they are looked up by id rather than by
        // tag.
        sViewsWithIds.put(R.id.migration_text, 6);
        sViewsWithIds.put(R.id.migration_info, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.CheckBox mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes the checkbox state into the model. With no model bound the change is dropped, and
        // only the view keeps the new state.
        @Override
        public void onChange() {
            // Inverse of viewModel.getMigrationCheckboxChecked()
            //         is viewModel.setMigrationCheckboxChecked((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView2.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setMigrationCheckboxChecked(((boolean) (callbackArg_0)));
            }
        }
    };

    public ActivityMigrateToJoeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 to 7; 1 to 5 are found by tag, 6 and 7 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * localFieldCount 1 reserves one observable slot, index 0, which setViewModel fills with the
     * view model. Clearing each view's tag removes the markers mapBindings used to find it, and
     * invalidateAll at the end schedules the first full bind.
     */
    private ActivityMigrateToJoeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 2);
        mCallback3 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 is set, yet both masks in executeBindings include it: 0x8 & 0xb and
                // 0x8 & 0xd are both nonzero, so one full pass still reads every value and sets
                // the listeners.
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
        // viewModel
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel ViewModel) {
        // Moves the observer from the previous model to the new one in local slot 0, so only the
        // bound model's changes reach onFieldChange.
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
        // Local field 0 is the only observed object, the view model registered in setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 marks the whole view model dirty, 21 migrationCheckboxVisible, 20
    // migrationCheckboxChecked; loading (18) is observed by the activity, not here
    private boolean onChangeViewModel(at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change reported while the views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelMigrationCheckboxVisible = false;
        boolean viewModelMigrationCheckboxChecked = false;
        at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel viewModel = mViewModel;

        // 0xf covers all four flags; 0xb is flags 0, 1 and 3, and 0xd is flags 0, 2 and 3. A new
        // model or a full rebind therefore reads both values, while a single field change reads
        // only its own. For example, a change to field 20 sets 0x4, which passes 0xd but not 0xb,
        // so only the checkbox is updated.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                    // With no model bound, both locals keep their default false, and false is then
                    // applied to the row and to the checkbox.
                    if (viewModel != null) {
                        // read viewModel.migrationCheckboxVisible
                        viewModelMigrationCheckboxVisible = viewModel.getMigrationCheckboxVisible();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.migrationCheckboxChecked
                        viewModelMigrationCheckboxChecked = viewModel.getMigrationCheckboxChecked();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.booleanVisibility(this.mboundView1, viewModelMigrationCheckboxVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelMigrationCheckboxChecked);
        }
        // Listeners are set only on a full rebind; they read the current model when they fire.
        if ((dirtyFlags & 0x8L) != 0) {

            // No separate OnCheckedChangeListener is attached; the inverse listener alone carries
            // user changes to the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView2androidCheckedAttrChanged);
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel viewModel = mViewModel;



        // 1 is mboundView3 (login), 2 is mboundView4 (register) and 3 is mboundView5 (service
        // line). A click while no model is bound does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.onJoeLoginClicked()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onJoeLoginClicked();
                }
                break;
            }
            case 2: {
                // viewModel.onJoeRegisterClicked()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onJoeRegisterClicked();
                }
                break;
            }
            case 3: {
                // viewModel.onServiceLineClicked()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onServiceLineClicked();
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.migrationCheckboxVisible
        flag 2 (0x4L): viewModel.migrationCheckboxChecked
        flag 3 (0x8L): invalidateAll
    */

}
