/*
 * Declares the binding type for the discount cell layout: final references to the eight views the
 * cell changes, a bindable discount view model, and static factories. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.cell_discount and casts the result to this type,
 * so callers get an instance already tied to that layout. setViewModel is left abstract for the
 * concrete binding to implement.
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

import at.calnoren.merkur.gui.bonus_club.cells.DiscountCellViewModel;
import at.lordenex.merkurapp.R;

public abstract class CellDiscountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgNowRedeemable;

  @NonNull
  public final ImageView bgRedeemed;

  @NonNull
  public final ImageView bubbles;

  @NonNull
  public final ImageView checkGreen;

  @NonNull
  public final ImageView percent10;

  @NonNull
  public final ImageView percent15;

  @NonNull
  public final ImageView percent20;

  @NonNull
  public final TextView title;

  @Bindable
  protected DiscountCellViewModel mViewModel;

  /**
   * The concrete binding passes views it has already located in the layout, and _localFieldCount
   * tells the base class how many observable fields it will register.
   */
  protected CellDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bgNowRedeemable, ImageView bgRedeemed, ImageView bubbles, ImageView checkGreen,
      ImageView percent10, ImageView percent15, ImageView percent20, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgNowRedeemable = bgNowRedeemable;
    this.bgRedeemed = bgRedeemed;
    this.bubbles = bubbles;
    this.checkGreen = checkGreen;
    this.percent10 = percent10;
    this.percent15 = percent15;
    this.percent20 = percent20;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable DiscountCellViewModel viewModel);

  @Nullable
  public DiscountCellViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; when attachToRoot is true the new view is added to root,
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static CellDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component instead of the default; the simpler overloads delegate
   * here.
   */
  @NonNull
  @Deprecated
  public static CellDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CellDiscountBinding)ViewDataBinding.<CellDiscountBinding>inflateInternal(inflater, R.layout.cell_discount, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is created detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static CellDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CellDiscountBinding)ViewDataBinding.<CellDiscountBinding>inflateInternal(inflater, R.layout.cell_discount, null, false, component);
  }

  /**
   * Binds to a view already inflated from cell_discount; the layout id lets the base class match
   * that view to this binding type.
   */
  public static CellDiscountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellDiscountBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellDiscountBinding)bind(component, view, R.layout.cell_discount);
  }
}
