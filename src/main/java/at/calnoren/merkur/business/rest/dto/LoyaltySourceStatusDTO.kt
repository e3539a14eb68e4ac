/*
 * Reports a Status for points, pools and promotions; each stays null when its key is absent or its
 * string matches no constant.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class LoyaltySourceStatusDTO(
        val points: Status? = null,
        val pools: Status? = null,
        val promotions: Status? = null
) {

    enum class Status {
        @SerializedName("Online")
        ONLINE,
        @SerializedName("Offline")
        OFFLINE,
        @SerializedName("Timeout")
        TIMEOUT
    }

}
