/*
 * Request body for loyalty card binaries: optional current ids and quality, plus dontRenderText,
 * which is true unless set.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyCardBinaryInfoRequestDTO(
    val currentIds: List<String>? = null,
    val binaryQuality: BinaryQuality? = null,
    val dontRenderText: Boolean = true
) {
    /**
     * Gson writes and reads these as "Low", "Middle" and "High", not as the upper-case constant
     * names.
     */
    enum class BinaryQuality {
        @SerializedName("Low")
        LOW,

        @SerializedName("Middle")
        MIDDLE,

        @SerializedName("High")
        HIGH
    }
}
