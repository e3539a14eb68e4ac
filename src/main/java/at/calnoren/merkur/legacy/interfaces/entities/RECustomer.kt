/*
 * Holds a customer record that ORMLite stores in the "customer" table, keyed by uniqueId. It keeps
 * login data, name, gender, the Joe status fields and several deprecated legacy columns.
 * isDecrypted has no DatabaseField annotation, so it is not stored. The one method builds a
 * localized welcome title from gender and lastName.
 */
package at.calnoren.merkur.legacy.interfaces.entities

import android.content.Context
import at.lordenex.merkurapp.R
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * Nullable columns may hold null in the table; columns with Boolean, Int or Float types fall back
 * to the constructor defaults (false, 0, 0.0f).
 */
@DatabaseTable(tableName = "customer")
data class RECustomer(
    @DatabaseField(id = true)
    val uniqueId: Long = 0,

    @DatabaseField(canBeNull = true)
    var email: String? = null,
    @DatabaseField(canBeNull = true)
    @Deprecated("The old REST API used to send password of customer. Refrain from using this property!")
    var password: String? = null,

    @DatabaseField(canBeNull = true)
    val kudaCustomerNr: String? = null,
    @DatabaseField(canBeNull = true)
    private val useMobileVoucher: String? = null,
    @DatabaseField(canBeNull = true)
    val title: String? = null,
    @DatabaseField(canBeNull = true)
    val firstName: String? = null,
    @DatabaseField(canBeNull = true)
    val lastName: String? = null,
    @DatabaseField(canBeNull = true)
    private val isRegular: Boolean = false,

    @DatabaseField
    @Deprecated("Deprecated property")
    private val bonusPoints: Int = 0,
    @DatabaseField
    @Deprecated("Deprecated property")
    private val zip: String? = null,
    @DatabaseField
    val gender: String? = null,
    @DatabaseField
    val birthDate: Date? = null,

    @DatabaseField
    @Deprecated("Deprecated property")
    private val isSoftRefPossible: Boolean = false,
    @DatabaseField
    @Deprecated("Deprecated property")
    private val referenceType: ReferenceType? = null,
    @DatabaseField
    @Deprecated("Deprecated property")
    private val referenceValidUntil: Date? = null,
    @DatabaseField
    @Deprecated("Deprecated property")
    private val currentRedeemableShoppingBonus: Float = 0.0f,
    @DatabaseField
    @Deprecated("Deprecated property.")
    private var lastSync: Date? = null,
    @Deprecated("Decryption of selected properties has been added and later on removed from the app due to compatibility issues")
    private val isDecrypted: Boolean = false,
    @DatabaseField
    val joeAuthenticationStatus: JoeAuthenticationStatus? = null,
    @DatabaseField
    val joeMigrationStatus: JoeMigrationStatus? = null,
    @DatabaseField
    val canMigrateToJoe: Boolean? = null,
    @DatabaseField
    val joeMemberNr: Long? = null,
    @DatabaseField
    val hasUsedDiscount: Boolean? = null,
    @DatabaseField
    val maxPercentageAvailable: Int? = null
) {
    // The type of the deprecated referenceType column, which may be null.
    enum class ReferenceType {
        HARDREFWEB,
        SOFTREFWEB,
        NO_REF_WEB
    }

    // The type of joeAuthenticationStatus; null means no status has been stored.
    enum class JoeAuthenticationStatus {
        AUTHENTICATED,
        NOT_AUTHENTICATED,
        NO_KNOWN_JOE_USER
    }

    // The type of joeMigrationStatus; a stored value of UNKNOWN is distinct from a null column.
    enum class JoeMigrationStatus {
        UNKNOWN,
        SUCCESSFUL_MIGRATION,
        NOT_MIGRATED
    }

    // The gender check ignores case: "m" picks the Mr salutation, and "W", "w" or "F" pick the Mrs
    // one. A null or any other gender gives an empty salutation, because Kotlin's nullable equals
    // returns false there.
    fun getWelcomeMessage(context: Context): String {
        val preAddressLine = when {
            gender.equals("M", ignoreCase = true) -> context.getString(R.string.news_generated_message_welcoming_mr)
            gender.equals("W", ignoreCase = true) || gender.equals("F", ignoreCase = true) ->
                context.getString(R.string.news_generated_message_welcoming_mrs)
            else -> ""
        }

        // The format string receives the salutation first and then the last name; a null lastName
        // becomes an empty string.
        return context.getString(
            R.string.news_generated_message_welcoming_login_title,
            preAddressLine, lastName ?: ""
        )
    }
}
