/*
 * Maps one row of the ORMLite table GeneratedMessage: a typed message with a reference string,
 * free-form additional data, a visibility flag, an optional expiry date and a creation timestamp.
 * The public column-name constants feed the @DatabaseField annotations, and other code can also
 * use them as column names in queries. Plain getters and setters move values in and out, and the
 * class holds no logic of its own.
 */
package at.calnoren.merkur.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "GeneratedMessage")
public class GeneratedMessage {
    /**
     * Changing any of these strings renames the database column, so rows already stored under the
     * old name are no longer mapped.
     */
    public static final String ID_COLUMN_NAME = "unique_id";
    public static final String TYPE_COLUMN_NAME = "type";
    public static final String REFERENCE_COLUMN_NAME = "reference";
    public static final String ADDITIONAL_DATA_COLUMN_NAME = "additional_data";
    public static final String GENERATION_DATE_COLUMN_NAME = "generation_date";
    public static final String IS_VISIBLE_COLUMN_NAME = "is_visible";
    public static final String VALID_UNTIL_COLUMN_NAME = "valid_until";

    public static final String ADDITIONAL_INFO_DAYS_REMAINING = "days_remaining";
    public static final String ADDITIONAL_INFO_IS_EXPIRING = "is_expiring";
    public static final String ADDITIONAL_INFO_IS_CREATED_ON_BIRTHDAY = "is_created_on_birthday";

    /**
     * Because of generatedId, the database assigns the id when the row is created, so a new object
     * holds 0 until then.
     */
    @DatabaseField(columnName = ID_COLUMN_NAME, generatedId = true)
    private long id;

    @DatabaseField(columnName = REFERENCE_COLUMN_NAME)
    private String reference;

    /**
     * ORMLite stores enum fields by constant name unless another data type is given, so renaming
     * or removing a MessageType constant affects rows already stored.
     */
    @DatabaseField(columnName = TYPE_COLUMN_NAME)
    private MessageType type;

    @DatabaseField(columnName = ADDITIONAL_DATA_COLUMN_NAME)
    private String additionalData;

    @DatabaseField(columnName = IS_VISIBLE_COLUMN_NAME)
    private boolean isVisible;

    @DatabaseField(columnName = VALID_UNTIL_COLUMN_NAME)
    private Date validUntil;

    /**
     * Set to the moment of construction; when ORMLite loads a row it overwrites this with the
     * stored value.
     */
    @DatabaseField(columnName = GENERATION_DATE_COLUMN_NAME)
    private Date generationDate = new Date();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public Date getGenerationDate() {
        return generationDate;
    }

    public void setGenerationDate(Date generationDate) {
        this.generationDate = generationDate;
    }

    public enum MessageType
    {
        JOE_MIGRATION,
        JOE_LINK_REQUIRED,
        LOGIN,
        BIRTHDAY,
        NEW_YEAR,
        CHRISTMAS,
        VOUCHER_10,
        VOUCHER_15,
        JOE_COUPON,
        COUPON
    }
}
