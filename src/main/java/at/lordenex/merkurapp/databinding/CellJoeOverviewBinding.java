/*
 * Declares the views of the cell_joe_overview layout and the JoeOverviewCellViewModel it shows,
 * leaving setViewModel to the subclass that performs the binding. The static inflate and bind
 * methods create or attach an instance for that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.bonus_club.cells.JoeOverviewCellViewModel;
import at.lordenex.merkurapp.R;

public abstract class CellJoeOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView joeLogo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberOfOes;

  @NonNull
  public final ImageView totalOesHelp;

  @NonNull
  public final TextView totalOesTitle;

  @Bindable
  protected JoeOverviewCellViewModel mViewModel;

  protected CellJoeOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView joeLogo, TextView name, TextView numberOfOes, ImageView totalOesHelp,
      TextView totalOesTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.joeLogo = joeLogo;
    this.name = name;
    this.numberOfOes = numberOfOes;
    this.totalOesHelp = totalOesHelp;
    this.totalOesTitle = totalOesTitle;
  }

  public abstract void setViewModel(@Nullable JoeOverviewCellViewModel viewModel);

  @Nullable
  public JoeOverviewCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CellJoeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellJoeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the layout is built but not added to root.
    return ViewDataBinding.<CellJoeOverviewBinding>inflateInternal(inflater, R.layout.cell_joe_overview, root, attachToRoot, component);
  }

  @NonNull
  public static CellJoeOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellJoeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated view is not attached to any container.
    return ViewDataBinding.<CellJoeOverviewBinding>inflateInternal(inflater, R.layout.cell_joe_overview, null, false, component);
  }

  public static CellJoeOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellJoeOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view should be the root of a cell_joe_overview layout.
    return (CellJoeOverviewBinding)bind(component, view, R.layout.cell_joe_overview);
  }
}
