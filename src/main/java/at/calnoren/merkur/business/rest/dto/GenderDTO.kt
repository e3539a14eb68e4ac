/*
 * Four gender categories, read by Gson from capitalized or lowercase strings.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

enum class GenderDTO {
    /**
     * Gson writes the capitalized value and also accepts the lowercase alternate when reading.
     */
    @SerializedName(value = "Family", alternate = arrayOf("family"))
    FAMILY,

    @SerializedName(value = "Company", alternate = arrayOf("company"))
    COMPANY,

    @SerializedName(value = "Male", alternate = arrayOf("male"))
    MALE,

    @SerializedName(value = "Female", alternate = arrayOf("female"))
    FEMALE
}
