/*
 * Gson maps the snake_case JSON keys onto these camelCase token fields through SerializedName.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * All six fields lack defaults, so Kotlin callers must supply each one.
 */
data class CustomerTokenDTO(

    @SerializedName(value = "refresh_token")
    val refreshToken: String,

    @SerializedName(value = "refresh_token_expires_in")
    val refreshTokenExpiresIn: Int,

    @SerializedName(value = "customer_id")
    val customerId: Int,

    @SerializedName(value = "access_token")
    val accessToken: String,

    @SerializedName(value = "access_token_expires_in")
    val accessTokenExpiresIn: Int,

    @SerializedName(value = "token_type")
    val tokenType: String
)
