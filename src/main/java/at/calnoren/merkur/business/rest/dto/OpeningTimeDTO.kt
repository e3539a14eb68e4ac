/*
 * Describes one day's opening and closing times, kept as unparsed strings, with every field
 * nullable.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class OpeningTimeDTO (
    val dayOfWeek: DayOfWeek? = null,
    val opens: String? = null,
    val closes: String? = null
) {
    /**
     * Gson reads and writes each constant by its capitalized English name, so JSON "Monday" maps
     * to MONDAY and back.
     */
    enum class DayOfWeek {
        @SerializedName("Sunday")
        SUNDAY,

        @SerializedName("Monday")
        MONDAY,

        @SerializedName("Tuesday")
        TUESDAY,

        @SerializedName("Wednesday")
        WEDNESDAY,

        @SerializedName("Thursday")
        THURSDAY,

        @SerializedName("Friday")
        FRIDAY,

        @SerializedName("Saturday")
        SATURDAY
    }
}
