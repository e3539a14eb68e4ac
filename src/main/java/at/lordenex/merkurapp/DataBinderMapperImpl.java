/*
 * Resolves the app's data-binding layouts, root tags and BR ids. A layout resource id is first
 * turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then
 * checked against the exact "layout/<name>_0" string before the matching binding class is built.
 * getLayoutId runs the other way, from tag to resource id, and convertBrIdToString turns a BR
 * number back into its name using two nested holder tables that must stay in step with BR and with
 * the layout list. collectDependencies passes on the mappers of the two binding libraries, so
 * their layouts and ids resolve through the same lookup.
 */
package at.lordenex.merkurapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.lordenex.merkurapp.databinding.ActivityMerkurRegistrationBindingImpl;
import at.lordenex.merkurapp.databinding.ActivityMigrateToJoeBindingImpl;
import at.lordenex.merkurapp.databinding.CellBenefitsBindingImpl;
import at.lordenex.merkurapp.databinding.CellCollectionPromotionBindingImpl;
import at.lordenex.merkurapp.databinding.CellDiscountBindingImpl;
import at.lordenex.merkurapp.databinding.CellHeroSliderImageBindingImpl;
import at.lordenex.merkurapp.databinding.CellJoeFreshnessBonusBindingImpl;
import at.lordenex.merkurapp.databinding.CellJoeOverviewBindingImpl;
import at.lordenex.merkurapp.databinding.CellRoundupBindingImpl;
import at.lordenex.merkurapp.databinding.FragmentBonusClubBindingImpl;
import at.lordenex.merkurapp.databinding.FragmentNewsDetailBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes. DataBindingUtil reaches it through
 * androidx.databinding.DataBinderMapperImpl; a layout is recognised by its id and its root view by
 * the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * means the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYMERKURREGISTRATION = 1;

  private static final int LAYOUT_ACTIVITYMIGRATETOJOE = 2;

  private static final int LAYOUT_CELLBENEFITS = 3;

  private static final int LAYOUT_CELLCOLLECTIONPROMOTION = 4;

  private static final int LAYOUT_CELLDISCOUNT = 5;

  private static final int LAYOUT_CELLHEROSLIDERIMAGE = 6;

  private static final int LAYOUT_CELLJOEFRESHNESSBONUS = 7;

  private static final int LAYOUT_CELLJOEOVERVIEW = 8;

  private static final int LAYOUT_CELLROUNDUP = 9;

  private static final int LAYOUT_FRAGMENTBONUSCLUB = 10;

  private static final int LAYOUT_FRAGMENTNEWSDETAIL = 11;

  /**
   * Capacity 11 matches the eleven layouts. Adding a layout means adding a constant, a put below,
   * a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // A layout left out of this table makes getDataBinder return null for it, even if its binding
    // class exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.activity_merkur_registration, LAYOUT_ACTIVITYMERKURREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.activity_migrate_to_joe, LAYOUT_ACTIVITYMIGRATETOJOE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_benefits, LAYOUT_CELLBENEFITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_collection_promotion, LAYOUT_CELLCOLLECTIONPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_discount, LAYOUT_CELLDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_hero_slider_image, LAYOUT_CELLHEROSLIDERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_joe_freshness_bonus, LAYOUT_CELLJOEFRESHNESSBONUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_joe_overview, LAYOUT_CELLJOEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.cell_roundup, LAYOUT_CELLROUNDUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.fragment_bonus_club, LAYOUT_FRAGMENTBONUSCLUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.lordenex.merkurapp.R.layout.fragment_news_detail, LAYOUT_FRAGMENTNEWSDETAIL);
  }

  /**
   * Returns null for any layout id not in the table. For a known layout, the root tag must exist
   * and match exactly. For example, R.layout.cell_roundup maps to 9, and a root tagged
   * "layout/cell_roundup_0" yields a CellRoundupBindingImpl, while any other tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws rather than returning null, since null is kept
      // for layouts this mapper does not handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // equals is called on the string literal, so a tag of any other type simply fails the match
      // and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMERKURREGISTRATION: {
          if ("layout/activity_merkur_registration_0".equals(tag)) {
            return new ActivityMerkurRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merkur_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMIGRATETOJOE: {
          if ("layout/activity_migrate_to_joe_0".equals(tag)) {
            return new ActivityMigrateToJoeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_migrate_to_joe is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLBENEFITS: {
          if ("layout/cell_benefits_0".equals(tag)) {
            return new CellBenefitsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_benefits is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLCOLLECTIONPROMOTION: {
          if ("layout/cell_collection_promotion_0".equals(tag)) {
            return new CellCollectionPromotionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_collection_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLDISCOUNT: {
          if ("layout/cell_discount_0".equals(tag)) {
            return new CellDiscountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_discount is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLHEROSLIDERIMAGE: {
          if ("layout/cell_hero_slider_image_0".equals(tag)) {
            return new CellHeroSliderImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_hero_slider_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLJOEFRESHNESSBONUS: {
          if ("layout/cell_joe_freshness_bonus_0".equals(tag)) {
            return new CellJoeFreshnessBonusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_joe_freshness_bonus is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLJOEOVERVIEW: {
          if ("layout/cell_joe_overview_0".equals(tag)) {
            return new CellJoeOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_joe_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLROUNDUP: {
          if ("layout/cell_roundup_0".equals(tag)) {
            return new CellRoundupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_roundup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBONUSCLUB: {
          if ("layout/fragment_bonus_club_0".equals(tag)) {
            return new FragmentBonusClubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bonus_club is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWSDETAIL: {
          if ("layout/fragment_news_detail_0".equals(tag)) {
            return new FragmentNewsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * None of the app's layouts has a merge root, so there is no multi-view binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read a tag from, so it yields null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still falls through to
      // null; only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root tag such as "layout/cell_discount_0" back to R.layout.cell_discount. It returns 0
   * for a null or unknown tag, the same not-found value the layout table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for any id outside 0 to 46, since SparseArray.get is called without a default.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index-to-name table for convertBrIdToString; each key must equal the BR constant of the same
   * name, from 0 to 46. Being a nested holder, it is initialised only when sKeys is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(47);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activeStatusText");
      sKeys.put(2, "bubblesImage");
      sKeys.put(3, "cellsVisible");
      sKeys.put(4, "claimForItems");
      sKeys.put(5, "customer");
      sKeys.put(6, "donationsActive");
      sKeys.put(7, "email");
      sKeys.put(8, "emailEnabled");
      sKeys.put(9, "entry");
      sKeys.put(10, "firstName");
      sKeys.put(11, "firstNameEnabled");
      sKeys.put(12, "headline");
      sKeys.put(13, "image");
      sKeys.put(14, "imageUrl");
      sKeys.put(15, "joePoolValues");
      sKeys.put(16, "lastName");
      sKeys.put(17, "lastNameEnabled");
      sKeys.put(18, "loading");
      sKeys.put(19, "logoImage");
      sKeys.put(20, "migrationCheckboxChecked");
      sKeys.put(21, "migrationCheckboxVisible");
      sKeys.put(22, "password");
      sKeys.put(23, "passwordError");
      sKeys.put(24, "points");
      sKeys.put(25, "pointsForItem");
      sKeys.put(26, "pointsUnit");
      sKeys.put(27, "privacyCheckboxChecked");
      sKeys.put(28, "privacyError");
      sKeys.put(29, "promotion");
      sKeys.put(30, "salutation");
      sKeys.put(31, "salutationEnabled");
      sKeys.put(32, "termsCheckboxChecked");
      sKeys.put(33, "termsError");
      sKeys.put(34, "text");
      sKeys.put(35, "textRabatt");
      sKeys.put(36, "title");
      sKeys.put(37, "totalAmount");
      sKeys.put(38, "userAmount");
      sKeys.put(39, "viewModel");
      sKeys.put(40, "hasRedeemed");
      sKeys.put(41, "name");
      sKeys.put(42, "percent10Redeemable");
      sKeys.put(43, "percent15Redeemable");
      sKeys.put(44, "percent20Redeemable");
      sKeys.put(45, "redeemable");
      sKeys.put(46, "totalOes");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId. Each key is the same tag getDataBinder expects for that
   * layout, so renaming a layout means changing both strings together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_merkur_registration_0", at.lordenex.merkurapp.R.layout.activity_merkur_registration);
      sKeys.put("layout/activity_migrate_to_joe_0", at.lordenex.merkurapp.R.layout.activity_migrate_to_joe);
      sKeys.put("layout/cell_benefits_0", at.lordenex.merkurapp.R.layout.cell_benefits);
      sKeys.put("layout/cell_collection_promotion_0", at.lordenex.merkurapp.R.layout.cell_collection_promotion);
      sKeys.put("layout/cell_discount_0", at.lordenex.merkurapp.R.layout.cell_discount);
      sKeys.put("layout/cell_hero_slider_image_0", at.lordenex.merkurapp.R.layout.cell_hero_slider_image);
      sKeys.put("layout/cell_joe_freshness_bonus_0", at.lordenex.merkurapp.R.layout.cell_joe_freshness_bonus);
      sKeys.put("layout/cell_joe_overview_0", at.lordenex.merkurapp.R.layout.cell_joe_overview);
      sKeys.put("layout/cell_roundup_0", at.lordenex.merkurapp.R.layout.cell_roundup);
      sKeys.put("layout/fragment_bonus_club_0", at.lordenex.merkurapp.R.layout.fragment_bonus_club);
      sKeys.put("layout/fragment_news_detail_0", at.lordenex.merkurapp.R.layout.fragment_news_detail);
    }
  }
}
