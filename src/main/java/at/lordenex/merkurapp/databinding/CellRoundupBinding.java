/*
 * Declares the seven views of the cell_roundup layout and the RoundUpCellViewModel it shows, with
 * setViewModel left abstract for the class that performs the binding. Callers get an instance from
 * the static inflate methods, which build the layout, or from bind, which wraps an existing view.
 * The overloads without a component forward DataBindingUtil.getDefaultComponent() to the
 * deprecated ones.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.bonus_club.cells.RoundUpCellViewModel;
import at.lordenex.merkurapp.R;

public abstract class CellRoundupBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final TextView txtPromotionTitle;

  @NonNull
  public final TextView viewRoundupActiveStatus;

  @NonNull
  public final SwitchCompat viewRoundupActiveSwitch;

  @NonNull
  public final TextView viewRoundupTotalAmount;

  @NonNull
  public final TextView viewRoundupUserAmount;

  @NonNull
  public final LinearLayout viewRoundupUserLayout;

  @Bindable
  protected RoundUpCellViewModel mViewModel;

  /**
   * The views arrive already looked up by the caller and are stored as given; _localFieldCount
   * goes to ViewDataBinding unchanged.
   */
  protected CellRoundupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnInfo, TextView txtPromotionTitle, TextView viewRoundupActiveStatus,
      SwitchCompat viewRoundupActiveSwitch, TextView viewRoundupTotalAmount,
      TextView viewRoundupUserAmount, LinearLayout viewRoundupUserLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInfo = btnInfo;
    this.txtPromotionTitle = txtPromotionTitle;
    this.viewRoundupActiveStatus = viewRoundupActiveStatus;
    this.viewRoundupActiveSwitch = viewRoundupActiveSwitch;
    this.viewRoundupTotalAmount = viewRoundupTotalAmount;
    this.viewRoundupUserAmount = viewRoundupUserAmount;
    this.viewRoundupUserLayout = viewRoundupUserLayout;
  }

  public abstract void setViewModel(@Nullable RoundUpCellViewModel viewModel);

  /**
   * Returns whatever is stored in mViewModel, which is null until a view model has been set.
   */
  @Nullable
  public RoundUpCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CellRoundupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellRoundupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is not given the inflated view as a child.
    return ViewDataBinding.<CellRoundupBinding>inflateInternal(inflater, R.layout.cell_roundup, root, attachToRoot, component);
  }

  @NonNull
  public static CellRoundupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellRoundupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated view unattached, so the caller must add getRoot()
    // to a container itself.
    return ViewDataBinding.<CellRoundupBinding>inflateInternal(inflater, R.layout.cell_roundup, null, false, component);
  }

  public static CellRoundupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellRoundupBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view should be the root of a cell_roundup layout.
    return (CellRoundupBinding)bind(component, view, R.layout.cell_roundup);
  }
}
