/*
 * Supplies the entry points that create a benefits-cell binding, either by inflating
 * R.layout.cell_benefits or by binding an existing view. It also holds the view model that the
 * concrete subclass binds.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.bonus_club.cells.BenefitsCellViewModel;
import at.lordenex.merkurapp.R;

/**
 * Base binding for the cell_benefits layout. Its views have no ids, so it holds only the bindable
 * view model; the generated subclass does the binding work.
 */
public abstract class CellBenefitsBinding extends ViewDataBinding {
  /**
   * Written through setViewModel in the subclass, and read back by getViewModel and by the
   * subclass's click callbacks.
   */
  @Bindable
  protected BenefitsCellViewModel mViewModel;

  protected CellBenefitsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BenefitsCellViewModel viewModel);

  @Nullable
  public BenefitsCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CellBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root.
    return ViewDataBinding.<CellBenefitsBinding>inflateInternal(inflater, R.layout.cell_benefits, root, attachToRoot, component);
  }

  @NonNull
  public static CellBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view itself.
    return ViewDataBinding.<CellBenefitsBinding>inflateInternal(inflater, R.layout.cell_benefits, null, false, component);
  }

  public static CellBenefitsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellBenefitsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's root must carry the tag "layout/cell_benefits_0", or the mapper throws
    // IllegalArgumentException.
    return (CellBenefitsBinding)bind(component, view, R.layout.cell_benefits);
  }
}
