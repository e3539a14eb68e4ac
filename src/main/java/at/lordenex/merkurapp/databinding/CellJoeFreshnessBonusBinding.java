/*
 * Declares the binding type for the Joe freshness bonus cell: final references to seven views
 * (header and products images, help icon, products, text and title texts, and the redeem button),
 * a bindable JoeFreshnessBonusViewModel, and static factories tied to
 * R.layout.cell_joe_freshness_bonus. Each inflate and bind overload goes through ViewDataBinding
 * and casts the result to this type. setViewModel is abstract, so the concrete binding decides how
 * a new model reaches the views.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.bonus_club.cells.JoeFreshnessBonusViewModel;
import at.lordenex.merkurapp.R;

public abstract class CellJoeFreshnessBonusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView help;

  @NonNull
  public final TextView products;

  @NonNull
  public final ImageView productsImage;

  @NonNull
  public final Button redeemButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel; null is
   * allowed.
   */
  @Bindable
  protected JoeFreshnessBonusViewModel mViewModel;

  /**
   * The subclass passes views it has already found in the layout, plus the count of observable
   * fields it will register.
   */
  protected CellJoeFreshnessBonusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerImage, ImageView help, TextView products, ImageView productsImage,
      Button redeemButton, TextView text, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.help = help;
    this.products = products;
    this.productsImage = productsImage;
    this.redeemButton = redeemButton;
    this.text = text;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable JoeFreshnessBonusViewModel viewModel);

  @Nullable
  public JoeFreshnessBonusViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static CellJoeFreshnessBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component in place of the default; the simpler overload delegates
   * here.
   */
  @NonNull
  @Deprecated
  public static CellJoeFreshnessBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CellJoeFreshnessBonusBinding)ViewDataBinding.<CellJoeFreshnessBonusBinding>inflateInternal(inflater, R.layout.cell_joe_freshness_bonus, root, attachToRoot, component);
  }

  /**
   * No parent: the view is created detached, with no layout parameters from a container.
   */
  @NonNull
  public static CellJoeFreshnessBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellJoeFreshnessBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CellJoeFreshnessBonusBinding)ViewDataBinding.<CellJoeFreshnessBonusBinding>inflateInternal(inflater, R.layout.cell_joe_freshness_bonus, null, false, component);
  }

  /**
   * Binds an existing view inflated from cell_joe_freshness_bonus, using the default component.
   */
  public static CellJoeFreshnessBonusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the base class check that the view belongs to this binding type.
   */
  @Deprecated
  public static CellJoeFreshnessBonusBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellJoeFreshnessBonusBinding)bind(component, view, R.layout.cell_joe_freshness_bonus);
  }
}
