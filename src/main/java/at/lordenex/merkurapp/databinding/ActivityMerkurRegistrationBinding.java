/*
 * Holds typed references to the registration layout's two checkboxes, their two text views and the
 * scroll view, plus the bindable view model. It also offers static entry points that either
 * inflate R.layout.activity_merkur_registration or bind to a view that was already inflated. Each
 * overload without a component argument forwards to its deprecated counterpart with
 * DataBindingUtil.getDefaultComponent(), and those counterparts hand the work to ViewDataBinding.
 * setViewModel is abstract, so storing the model and wiring it to the views is done in
 * ActivityMerkurRegistrationBindingImpl.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.usermanagement.MerkurRegistrationViewModel;
import at.lordenex.merkurapp.R;

public abstract class ActivityMerkurRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsText;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as is, so it is null until a
   * model has been set.
   */
  @Bindable
  protected MerkurRegistrationViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed objects to track; the five views are
   * stored as passed.
   */
  protected ActivityMerkurRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox privacyCheckbox, TextView privacyText, ScrollView scrollView, CheckBox termsCheckbox,
      TextView termsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyCheckbox = privacyCheckbox;
    this.privacyText = privacyText;
    this.scrollView = scrollView;
    this.termsCheckbox = termsCheckbox;
    this.termsText = termsText;
  }

  /**
   * In ActivityMerkurRegistrationBindingImpl this stores the model, observes it and schedules a
   * rebind; null is accepted and clears the bound values.
   */
  public abstract void setViewModel(@Nullable MerkurRegistrationViewModel viewModel);

  @Nullable
  public MerkurRegistrationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMerkurRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerkurRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is attached to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<ActivityMerkurRegistrationBinding>inflateInternal(inflater, R.layout.activity_merkur_registration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMerkurRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMerkurRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned binding's root view is not attached
    // to anything.
    return ViewDataBinding.<ActivityMerkurRegistrationBinding>inflateInternal(inflater, R.layout.activity_merkur_registration, null, false, component);
  }

  public static ActivityMerkurRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMerkurRegistrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from activity_merkur_registration, the layout id given to
    // ViewDataBinding.bind.
    return (ActivityMerkurRegistrationBinding)bind(component, view, R.layout.activity_merkur_registration);
  }
}
