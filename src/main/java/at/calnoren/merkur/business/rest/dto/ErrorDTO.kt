/*
 * Carries an error's message, numeric code and identifier, mapped from JSON by Gson.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class ErrorDTO(
    @SerializedName(value = "message")
    val message: String,
    @SerializedName(value = "errorCode")
    val errorCode: Int,
    @SerializedName(value = "errorID")
    val errorId: String
)
