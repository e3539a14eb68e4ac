/*
 * Defines the binding type for the hero slider image cell: a reference to the heroSliderImage
 * layout, a bindable image URL string, and static factories that inflate or bind
 * R.layout.cell_hero_slider_image. Each factory goes through ViewDataBinding and casts the result
 * to this type. setImageUrl is left abstract for the concrete binding.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.lordenex.merkurapp.R;

public abstract class CellHeroSliderImageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout heroSliderImage;

  /**
   * Holds the last value given to setImageUrl and is returned unchanged by getImageUrl; may be
   * null.
   */
  @Bindable
  protected String mImageUrl;

  protected CellHeroSliderImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout heroSliderImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heroSliderImage = heroSliderImage;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the new view is added to root
   * or root only supplies layout parameters.
   */
  @NonNull
  public static CellHeroSliderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static CellHeroSliderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CellHeroSliderImageBinding)ViewDataBinding.<CellHeroSliderImageBinding>inflateInternal(inflater, R.layout.cell_hero_slider_image, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is neither attached nor given a container's layout
   * parameters.
   */
  @NonNull
  public static CellHeroSliderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellHeroSliderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CellHeroSliderImageBinding)ViewDataBinding.<CellHeroSliderImageBinding>inflateInternal(inflater, R.layout.cell_hero_slider_image, null, false, component);
  }

  /**
   * Wraps a view already inflated from cell_hero_slider_image, using the default component.
   */
  public static CellHeroSliderImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellHeroSliderImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellHeroSliderImageBinding)bind(component, view, R.layout.cell_hero_slider_image);
  }
}
