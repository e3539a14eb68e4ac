/*
 * Keeps the registration screen's views and a MerkurRegistrationViewModel in sync in both
 * directions. setViewModel, invalidateAll and property changes reported to onFieldChange set bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the properties whose bits are set, and pushes them into the views. In the other
 * direction, the InverseBindingListener fields copy edited text and checkbox states into the view
 * model, and three click listeners route taps to _internalCallbackOnClick, which toggles a
 * checkbox property or calls onRegisterClicked.
 */
package at.lordenex.merkurapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMerkurRegistrationBindingImpl extends ActivityMerkurRegistrationBinding implements at.lordenex.merkurapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null and are passed to mapBindings: the layout has no included layouts and no
        // views looked up by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Label whose visibility follows viewModel.termsError; mboundView14 plays the same role for
     * privacyError.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView14;
    /**
     * Register button; its click goes through mCallback14 (source id 3) to
     * viewModel.onRegisterClicked.
     */
    @NonNull
    private final android.widget.Button mboundView15;
    /**
     * Shows viewModel.text, while mboundView1 shows viewModel.title.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Email field: its text and its enabled state are bound separately, and edits flow back
     * through mboundView3androidTextAttrChanged.
     */
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    /**
     * Label whose visibility follows viewModel.passwordError.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * The salutation, first-name and last-name fields each have a text binding, an enabled binding
     * and an inverse listener of their own.
     */
    @NonNull
    private final android.widget.EditText mboundView6;
    @NonNull
    private final android.widget.EditText mboundView7;
    @NonNull
    private final android.widget.EditText mboundView8;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the user edits the email field, once executeBindings has attached it as a
        // text watcher. With no view model set, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.getEmail()
            //         is viewModel.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Password counterpart of the email listener: mboundView4's text goes to setPassword, and
     * nothing is written while mViewModel is null.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView6's text into setSalutation whenever it changes.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getSalutation()
            //         is viewModel.setSalutation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSalutation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView7's text into setFirstName whenever it changes.
     */
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getFirstName()
            //         is viewModel.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView8's text into setLastName whenever it changes.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getLastName()
            //         is viewModel.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads the checked state rather than text; CompoundButtonBindingAdapter.setListeners calls it
     * after privacyCheckbox changes state.
     */
    private androidx.databinding.InverseBindingListener privacyCheckboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPrivacyCheckboxChecked()
            //         is viewModel.setPrivacyCheckboxChecked((boolean) callbackArg_0)
            boolean callbackArg_0 = privacyCheckbox.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPrivacyCheckboxChecked(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same as the privacy listener, for termsCheckbox and setTermsCheckboxChecked.
     */
    private androidx.databinding.InverseBindingListener termsCheckboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getTermsCheckboxChecked()
            //         is viewModel.setTermsCheckboxChecked((boolean) callbackArg_0)
            boolean callbackArg_0 = termsCheckbox.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setTermsCheckboxChecked(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks root and fills a 16-slot array indexed by the views' binding tags (0 to
     * 15), which the private constructor then casts into fields.
     */
    public ActivityMerkurRegistrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityMerkurRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 1 because only the view model is observed, as local field 0 in onFieldChange.
        // Slots 12, 13, 0, 9 and 10 become the base class's public views.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Each view's tag is cleared once captured, because mapBindings used it only to locate the
        // view.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.privacyCheckbox.setTag(null);
        this.privacyText.setTag(null);
        this.scrollView.setTag(null);
        this.termsCheckbox.setTag(null);
        this.termsText.setTag(null);
        // Records this binding on the root view, so a later bind on the same view can find this
        // instance.
        setRootTag(root);
        // listeners
        mCallback13 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 2);
        // The int given to each OnClickListener is the sourceId that _internalCallbackOnClick
        // switches on: 1 for termsText, 2 for privacyText and 3 for the register button.
        mCallback14 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 3);
        mCallback12 = new at.lordenex.merkurapp.generated.callback.OnClickListener(this, 1);
        // Needed for the first pass: it sets bit 17, and only that bit attaches the listeners in
        // executeBindings.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: bit 17 alone already covers everything, because every property mask
     * in executeBindings includes 0x20000 and listener wiring checks for that bit only.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * The field starts at all ones and executeBindings resets it to 0, so this turns false once a
     * rebind has run and true again after any new dirty bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 39 is accepted, the same id setViewModel notifies. Any other id returns
     * false and changes nothing, and a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of viewModel
        if (39 == variableId) {
            setViewModel((at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) makes the new model local field 0, so its property changes reach
     * onFieldChange. Bit 0 is part of every property mask, so the next pass re-reads everything;
     * with null, every view gets null text or false.
     */
    public void setViewModel(@Nullable at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * Only local field 0, the view model, is observed; returning true tells ViewDataBinding a
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns the model's changed property id into its own dirty bit, following the flag mapping at
     * the end of the class. For example, id 36 sets 0x2 (title) and id 22 sets 0x20 (password). Id
     * 0 sets bit 0, the same bit a new model sets; unknown ids return false and cause no rebind.
     */
    private boolean onChangeViewModel(at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }


    /**
     * Copies and clears the flags inside the lock, so a change arriving during this pass sets
     * fresh bits for the next pass instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fallback values for a null view model. Each is applied only under the same mask that
        // reads it, so a property that was not read never overwrites its view.
        java.lang.String viewModelText = null;
        boolean viewModelPasswordError = false;
        boolean viewModelSalutationEnabled = false;
        java.lang.String viewModelSalutation = null;
        boolean viewModelFirstNameEnabled = false;
        java.lang.String viewModelFirstName = null;
        java.lang.String viewModelEmail = null;
        java.lang.String viewModelTitle = null;
        at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;
        java.lang.String viewModelPassword1 = null;
        java.lang.String viewModelLastName = null;
        boolean viewModelEmailEnabled = false;
        boolean viewModelLastNameEnabled = false;
        boolean viewModelTermsError = false;
        boolean viewModelPrivacyCheckboxChecked = false;
        boolean viewModelTermsCheckboxChecked = false;
        boolean viewModelPrivacyError = false;

        // 0x3ffff covers bits 0 to 17. A property is read if its own bit, bit 0 or bit 17 is set.
        // Example: a title change gives 0x2, which matches only mask 0x20003, so just getTitle is
        // read and only mboundView1 is updated.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            if ((dirtyFlags & 0x20081L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.salutationEnabled
                        viewModelSalutationEnabled = viewModel.getSalutationEnabled();
                    }
            }
            if ((dirtyFlags & 0x20201L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstNameEnabled
                        viewModelFirstNameEnabled = viewModel.getFirstNameEnabled();
                    }
            }
            if ((dirtyFlags & 0x21001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastName
                        viewModelLastName = viewModel.getLastName();
                    }
            }
            if ((dirtyFlags & 0x20401L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstName
                        viewModelFirstName = viewModel.getFirstName();
                    }
            }
            if ((dirtyFlags & 0x20009L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailEnabled
                        viewModelEmailEnabled = viewModel.getEmailEnabled();
                    }
            }
            if ((dirtyFlags & 0x20005L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.getText();
                    }
            }
            if ((dirtyFlags & 0x20101L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.salutation
                        viewModelSalutation = viewModel.getSalutation();
                    }
            }
            if ((dirtyFlags & 0x20011L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
            }
            // privacyCheckboxChecked (bit 15, 0x8000) is read here and privacyError (bit 16,
            // 0x10000) further down, so the two update independently.
            if ((dirtyFlags & 0x28001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacyCheckboxChecked
                        viewModelPrivacyCheckboxChecked = viewModel.getPrivacyCheckboxChecked();
                    }
            }
            if ((dirtyFlags & 0x20003L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x20801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastNameEnabled
                        viewModelLastNameEnabled = viewModel.getLastNameEnabled();
                    }
            }
            if ((dirtyFlags & 0x24001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.termsError
                        viewModelTermsError = viewModel.getTermsError();
                    }
            }
            if ((dirtyFlags & 0x30001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacyError
                        viewModelPrivacyError = viewModel.getPrivacyError();
                    }
            }
            if ((dirtyFlags & 0x20041L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordError
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
            }
            if ((dirtyFlags & 0x22001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.termsCheckboxChecked
                        viewModelTermsCheckboxChecked = viewModel.getTermsCheckboxChecked();
                    }
            }
            if ((dirtyFlags & 0x20021L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword1 = viewModel.getPassword();
                    }
            }
        }
        if ((dirtyFlags & 0x20003L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.booleanVisibility(this.mboundView11, viewModelTermsError);
        }
        if ((dirtyFlags & 0x30001L) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.booleanVisibility(this.mboundView14, viewModelPrivacyError);
        }
        // Runs only when invalidateAll set bit 17, including the constructor's call, so the
        // listeners are attached once; setViewModel alone does not repeat it.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.mboundView15.setOnClickListener(mCallback14);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.privacyCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, privacyCheckboxandroidCheckedAttrChanged);
            this.privacyText.setOnClickListener(mCallback13);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.termsCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, termsCheckboxandroidCheckedAttrChanged);
            this.termsText.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x20005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelText);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            // enabled state and text use different bits (3 and 4), so a change to emailEnabled
            // does not rewrite the field's text.
            this.mboundView3.setEnabled(viewModelEmailEnabled);
        }
        if ((dirtyFlags & 0x20011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelEmail);
        }
        if ((dirtyFlags & 0x20021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelPassword1);
        }
        if ((dirtyFlags & 0x20041L) != 0) {

            at.calnoren.merkur.gui.databinding.CustomBindingAdapter.booleanVisibility(this.mboundView5, viewModelPasswordError);
        }
        if ((dirtyFlags & 0x20081L) != 0) {

            this.mboundView6.setEnabled(viewModelSalutationEnabled);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelSalutation);
        }
        if ((dirtyFlags & 0x20201L) != 0) {

            this.mboundView7.setEnabled(viewModelFirstNameEnabled);
        }
        if ((dirtyFlags & 0x20401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelFirstName);
        }
        if ((dirtyFlags & 0x20801L) != 0) {

            this.mboundView8.setEnabled(viewModelLastNameEnabled);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelLastName);
        }
        if ((dirtyFlags & 0x28001L) != 0) {

            // The model's value is pushed into the box here; a user toggle goes back to the model
            // through privacyCheckboxandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.privacyCheckbox, viewModelPrivacyCheckboxChecked);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.termsCheckbox, viewModelTermsCheckboxChecked);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel viewModel = mViewModel;



        // Each branch first checks for a view model, so a tap while mViewModel is null does
        // nothing.
        switch(sourceId) {
            case 3: {
                // viewModel.onRegisterClicked()



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRegisterClicked();
                }
                break;
            }
            case 2: {
                // viewModel.setPrivacyCheckboxChecked(viewModel.getPrivacyCheckboxChecked() ? false : true)



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    boolean viewModelPrivacyCheckboxChecked = false;
                    // viewModel.getPrivacyCheckboxChecked()
                    viewModelPrivacyCheckboxChecked = viewModel.getPrivacyCheckboxChecked();
                    // viewModel.getPrivacyCheckboxChecked() ? false : true
                    boolean viewModelPrivacyCheckboxCheckedViewModelGetPrivacyCheckboxCheckedBooleanFalseBooleanTrue = false;
                    // Flips the stored value, so false becomes true. privacyCheckbox updates only
                    // after the model reports field id 27, which sets bit 0x8000.
                    viewModelPrivacyCheckboxCheckedViewModelGetPrivacyCheckboxCheckedBooleanFalseBooleanTrue = ((viewModelPrivacyCheckboxChecked) ? (false) : (true));




                    viewModel.setPrivacyCheckboxChecked(viewModelPrivacyCheckboxCheckedViewModelGetPrivacyCheckboxCheckedBooleanFalseBooleanTrue);
                }
                break;
            }
            case 1: {
                // viewModel.setTermsCheckboxChecked(viewModel.getTermsCheckboxChecked() ? false : true)



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    boolean viewModelTermsCheckboxChecked = false;
                    // viewModel.getTermsCheckboxChecked()
                    viewModelTermsCheckboxChecked = viewModel.getTermsCheckboxChecked();
                    // viewModel.getTermsCheckboxChecked() ? false : true
                    boolean viewModelTermsCheckboxCheckedViewModelGetTermsCheckboxCheckedBooleanFalseBooleanTrue = false;
                    // Same toggle for the terms value; the checkbox follows after the model
                    // reports field id 32, which sets bit 0x2000.
                    viewModelTermsCheckboxCheckedViewModelGetTermsCheckboxCheckedBooleanFalseBooleanTrue = ((viewModelTermsCheckboxChecked) ? (false) : (true));




                    viewModel.setTermsCheckboxChecked(viewModelTermsCheckboxCheckedViewModelGetTermsCheckboxCheckedBooleanFalseBooleanTrue);
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    /**
     * All three are created in the constructor and attached in the bit-17 block of
     * executeBindings.
     */
    private final android.view.View.OnClickListener mCallback14;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.text
        flag 3 (0x8L): viewModel.emailEnabled
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): viewModel.password
        flag 6 (0x40L): viewModel.passwordError
        flag 7 (0x80L): viewModel.salutationEnabled
        flag 8 (0x100L): viewModel.salutation
        flag 9 (0x200L): viewModel.firstNameEnabled
        flag 10 (0x400L): viewModel.firstName
        flag 11 (0x800L): viewModel.lastNameEnabled
        flag 12 (0x1000L): viewModel.lastName
        flag 13 (0x2000L): viewModel.termsCheckboxChecked
        flag 14 (0x4000L): viewModel.termsError
        flag 15 (0x8000L): viewModel.privacyCheckboxChecked
        flag 16 (0x10000L): viewModel.privacyError
        flag 17 (0x20000L): invalidateAll
    */

}
