/*
 * Holds typed references to the two text views of the activity_migrate_to_joe layout, plus a
 * bindable MigrateToJoeViewModel. It exposes static inflate and bind entry points for that layout.
 * Each overload without a component argument forwards to its deprecated counterpart with
 * DataBindingUtil.getDefaultComponent(), and those counterparts call ViewDataBinding to inflate or
 * bind. setViewModel is abstract, so storing the model and updating the views is left to a
 * subclass.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.usermanagement.MigrateToJoeViewModel;
import at.lordenex.merkurapp.R;

public abstract class ActivityMigrateToJoeBinding extends ViewDataBinding {
  @NonNull
  public final TextView migrationInfo;

  @NonNull
  public final TextView migrationText;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  protected MigrateToJoeViewModel mViewModel;

  /**
   * The two text views are stored as passed; _localFieldCount goes to ViewDataBinding to size its
   * tracking of observed objects.
   */
  protected ActivityMigrateToJoeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView migrationInfo, TextView migrationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.migrationInfo = migrationInfo;
    this.migrationText = migrationText;
  }

  public abstract void setViewModel(@Nullable MigrateToJoeViewModel viewModel);

  @Nullable
  public MigrateToJoeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMigrateToJoeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMigrateToJoeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is attached to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<ActivityMigrateToJoeBinding>inflateInternal(inflater, R.layout.activity_migrate_to_joe, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMigrateToJoeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMigrateToJoeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned binding's root view is detached.
    return ViewDataBinding.<ActivityMigrateToJoeBinding>inflateInternal(inflater, R.layout.activity_migrate_to_joe, null, false, component);
  }

  public static ActivityMigrateToJoeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMigrateToJoeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_migrate_to_joe, the layout id passed along.
    return (ActivityMigrateToJoeBinding)bind(component, view, R.layout.activity_migrate_to_joe);
  }
}
