/*
 * A loyalty card's binary data as carried over REST: only id is required, and the validity window,
 * file extension, binary content, code and code type may be null.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class LoyaltyCardBinaryInfoDTO(
    val id: String,
    val validFrom: LocalDateTime? = null,
    val validTo: LocalDateTime? = null,
    val fileExtensions: String? = null,
    val binaryCard: String? = null,
    val code: String? = null,
    val type: Type? = null
) {
    enum class Type {
        @SerializedName("EAN13")
        EAN13,

        @SerializedName("GS1")
        GS1
    }
}
