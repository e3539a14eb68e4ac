/*
 * Holds a loyalty record deserialized from JSON with Gson: member and card identifiers, migration
 * and authentication states, reference details, lists of promotions, pools and vouchers, a
 * discount, points and a per-source status. The nested enums tie exact JSON strings to constants
 * through @SerializedName.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Every property is nullable and defaults to null, so Kotlin also emits a no-argument constructor,
 * any key absent from the JSON stays null, and callers must null-check each field before use.
 */
data class LoyaltyInfoDTO(
        val loyalityMemberId: String? = null,
        val mpCardId: Long? = null,
        val mpCardDatabar: String? = null,
        val joeMigrationStatus: JoeMigrationStatus? = null,
        val joeAuthenticationStatus: JoeAuthenticationStatus? = null,
        val cardCode: CardCode? = null,
        val softReferencePossible: Boolean? = null,
        val referenceValidity: LocalDateTime? = null,
        val canMigrateToJoeWithoutCode: Boolean? = null,
        val referenceType: ReferenceType? = null,
        val promotions: List<PromotionDTO>? = null,
        val promotionList: List<ProMachinePromotionDTO>? = null,
        val pools: List<PoolDTO>? = null,
        val discount: DiscountDTO? = null,
        val vouchers: List<VoucherDTO>? = null,
        val points: Int? = null,
        val sourceStatus: LoyaltySourceStatusDTO? = null
) {

    /**
     * Gson matches these quoted names exactly and case-sensitively, so an unlisted string such as
     * "unknown" deserializes to null.
     */
    enum class JoeMigrationStatus {
        @SerializedName("Unknown")
        UNKNOWN,
        @SerializedName("SuccessfulMigration")
        SUCCESSFUL_MIGRATION,
        @SerializedName("NotMigrated")
        NOT_MIGRATED
    }

    enum class JoeAuthenticationStatus {
        @SerializedName("NoKnownJoeUser")
        NO_KNOWN_JOE_USER,
        @SerializedName("NotAuthenticated")
        NOT_AUTHENTICATED,
        @SerializedName("Authenticated")
        AUTHENTICATED
    }

    enum class CardCode {
        @SerializedName("KK")
        KK,
        @SerializedName("EC")
        EC,
    }

    enum class ReferenceType {
        @SerializedName("NoReference")
        NO_REFERENCE,
        @SerializedName("HardReference")
        HARD_REFERENCE,
        @SerializedName("SoftReference")
        SOFT_REFERENCE,
    }


}
