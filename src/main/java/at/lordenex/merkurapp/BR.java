package at.lordenex.merkurapp;

/**
 * Ids of the bindable properties and binding variables. The binding classes compare against these
 * numbers as literals, so 0 to 39 must keep their values. The view models look names up here by
 * reflection (notifyDelegate for bindable properties, the dependency processor for members marked
 * with Dependent); the members from 40 on are such names that no binding observes.
 */
public class BR {
  /**
   * Property ids double as keys in InnerBrLookup in DataBinderMapperImpl, which maps each number
   * back to its name, so both tables must change together. 0 is the id notifyChange uses; the
   * bindings treat field id 0 as the whole object changing.
   */
  public static final int _all = 0;

  public static final int activeStatusText = 1;

  public static final int bubblesImage = 2;

  public static final int cellsVisible = 3;

  public static final int claimForItems = 4;

  public static final int customer = 5;

  public static final int donationsActive = 6;

  public static final int email = 7;

  public static final int emailEnabled = 8;

  public static final int entry = 9;

  public static final int firstName = 10;

  public static final int firstNameEnabled = 11;

  public static final int headline = 12;

  public static final int image = 13;

  public static final int imageUrl = 14;

  public static final int joePoolValues = 15;

  public static final int lastName = 16;

  public static final int lastNameEnabled = 17;

  public static final int loading = 18;

  public static final int logoImage = 19;

  public static final int migrationCheckboxChecked = 20;

  public static final int migrationCheckboxVisible = 21;

  public static final int password = 22;

  public static final int passwordError = 23;

  public static final int points = 24;

  public static final int pointsForItem = 25;

  public static final int pointsUnit = 26;

  public static final int privacyCheckboxChecked = 27;

  public static final int privacyError = 28;

  public static final int promotion = 29;

  public static final int salutation = 30;

  public static final int salutationEnabled = 31;

  public static final int termsCheckboxChecked = 32;

  public static final int termsError = 33;

  public static final int text = 34;

  public static final int textRabatt = 35;

  public static final int title = 36;

  public static final int totalAmount = 37;

  public static final int userAmount = 38;

  /**
   * 39 is the only variable id the shown bindings accept; setVariable returns false for any other
   * id.
   */
  public static final int viewModel = 39;

  /**
   * Ids 40 to 46 still need entries in InnerBrLookup so that the lookup by name and
   * convertBrIdToString agree.
   */
  public static final int hasRedeemed = 40;

  public static final int name = 41;

  public static final int percent10Redeemable = 42;

  public static final int percent15Redeemable = 43;

  public static final int percent20Redeemable = 44;

  public static final int redeemable = 45;

  public static final int totalOes = 46;
}
