/*
 * Maps one row of the ORMLite table voucher, keyed by a uniqueId the caller supplies, and adds two
 * date checks on top of plain accessors. getRemainingDays and isValid both pass their dates
 * through DateUtil.setDateToMidnight before comparing, so every side is normalised the same way.
 * isValid treats a missing bound as open on that side, and getRemainingDays returns -1 when there
 * is no end date.
 */
package at.calnoren.merkur.entities;

import at.calnoren.merkur.util.DateUtil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "voucher")
public class Voucher {

    private static final String ID_COLUMN_NAME = "unique_Id";
    private static final String TITLE_COLUMN_NAME = "title";
    private static final String IMAGE_PATH_COLUMN_NAME = "image_path";
    private static final String VALID_UNTIL_COLUMN_NAME = "valid_until";
    private static final String VALID_FROM_COLUMN_NAME = "valid_from";
    private static final String IS_NEW_COLUMN_NAME = "is_new";
    private static final String BONUS_COLUMN_NAME = "bonus";
    public static final String IS_JOE_COLUMN_NAME = "is_joe";
    public static final String COINS_COLUMN_NAME = "coins";
    public static final String FEATURE_HEADLINE_COLUMN_NAME = "feature_headline";
    private static final String FEATURE_TEXT_COLUMN_NAME = "feature_text";


    /**
     * With id = true, uniqueId is the primary key, and its value comes from the object rather than
     * being assigned by the database.
     */
    @DatabaseField(columnName = ID_COLUMN_NAME, id = true)
    private String uniqueId;
    @DatabaseField(columnName = TITLE_COLUMN_NAME)
    private String title;
    @DatabaseField(columnName = IMAGE_PATH_COLUMN_NAME)
    private String imagePath;
    @DatabaseField(columnName = VALID_UNTIL_COLUMN_NAME)
    private Date validUntil;
    @DatabaseField(columnName = VALID_FROM_COLUMN_NAME)
    private Date validFrom;
    @DatabaseField(columnName = IS_NEW_COLUMN_NAME)
    private boolean isNew;
    /**
     * These defaults apply only to objects built in code; a row loaded from the database replaces
     * them with its stored values.
     */
    @DatabaseField(columnName = BONUS_COLUMN_NAME)
    private int bonus = 0;
    @DatabaseField(columnName = IS_JOE_COLUMN_NAME)
    private boolean isJoe = false;
    @DatabaseField(columnName = COINS_COLUMN_NAME)
    private int coins = 0;

    @DatabaseField(columnName = FEATURE_HEADLINE_COLUMN_NAME)
    private String featureHeadline;
    @DatabaseField(columnName = FEATURE_TEXT_COLUMN_NAME)
    private String featureText;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String image) {
        this.imagePath = image;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public boolean isJoe() {
        return isJoe;
    }

    public void setJoe(boolean joe) {
        isJoe = joe;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getFeatureHeadline() {
        return featureHeadline;
    }

    public void setFeatureHeadline(String featureHeadline) {
        this.featureHeadline = featureHeadline;
    }

    public String getFeatureText() {
        return featureText;
    }

    public void setFeatureText(String featureText) {
        this.featureText = featureText;
    }

    /**
     * Returns -1 when validUntil is null. Otherwise it returns DateUtil.daysBetween of the
     * midnight-set current date and the midnight-set validUntil, in that order.
     */
    public long getRemainingDays() {
        if (validUntil == null) return -1;

        return DateUtil.daysBetween(
                DateUtil.setDateToMidnight(new Date()),
                DateUtil.setDateToMidnight(validUntil));
    }

    /**
     * Returns DEFAULT for every Voucher, whatever its fields hold; VoucherType has no other
     * constant.
     */
    public VoucherType getVoucherType() {
        return VoucherType.DEFAULT;
    }

    /**
     * If both bounds are null the voucher is valid on any date. Otherwise each non-null bound is
     * checked on its own, so a voucher with only validUntil has no start limit. The strict before
     * and after tests make both boundary days valid: when today's normalised date equals
     * validFrom's, before() is false and the check passes, and the same holds for validUntil with
     * after(). For example, with validFrom null and validUntil normalising to today the result is
     * true, and one normalised day later it is false.
     */
    public boolean isValid() {
        if (validFrom == null && validUntil == null) {
            return true;
        } else {
            // Computed once and reused for both bound checks, so both compare against the same
            // instant.
            Date todayMidnight = DateUtil.setDateToMidnight(new Date());

            if (validFrom != null) {
                Date validFromMidnight = DateUtil.setDateToMidnight(validFrom);
                if ( todayMidnight.before( validFromMidnight) ) { // today before validFrom
                    return false;
                }
            }

            if (validUntil != null) {
                Date validUntilMidnight = DateUtil.setDateToMidnight(validUntil);
                if ( todayMidnight.after( validUntilMidnight) ) { // today after validUntil
                    return false;
                }
            }
        }
        return true;
    }

    public enum VoucherType {
        DEFAULT,
    }

}
