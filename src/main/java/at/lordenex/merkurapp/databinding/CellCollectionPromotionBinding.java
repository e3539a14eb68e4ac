/*
 * Declares the abstract binding type for the cell_collection_promotion layout. Callers obtain an
 * instance through the static inflate or bind factories, which pass the layout id to the data
 * binding library. They then supply a view model through setViewModel, which the concrete subclass
 * implements.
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

import at.calnoren.merkur.gui.bonus_club.cells.CollectionPromotionViewModel;
import at.lordenex.merkurapp.R;

/**
 * Base binding for the cell_collection_promotion layout. Its views have no ids, so it holds only
 * the bindable view model; the generated subclass does the binding work.
 */
public abstract class CellCollectionPromotionBinding extends ViewDataBinding {
  @Bindable
  protected CollectionPromotionViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks, and it is handed to
   * ViewDataBinding unchanged.
   */
  protected CellCollectionPromotionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the model in mViewModel, registers for its changes and schedules a rebind,
   * so getViewModel returns the last value set here.
   */
  public abstract void setViewModel(@Nullable CollectionPromotionViewModel viewModel);

  @Nullable
  public CollectionPromotionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CellCollectionPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Each non-deprecated overload forwards to its deprecated twin with DataBindingUtil's default
    // binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCollectionPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellCollectionPromotionBinding>inflateInternal(inflater, R.layout.cell_collection_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static CellCollectionPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCollectionPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view comes back detached, and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<CellCollectionPromotionBinding>inflateInternal(inflater, R.layout.cell_collection_promotion, null, false, component);
  }

  public static CellCollectionPromotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellCollectionPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an inflated cell_collection_promotion layout,
    // whose binding is of this type.
    return (CellCollectionPromotionBinding)bind(component, view, R.layout.cell_collection_promotion);
  }
}
