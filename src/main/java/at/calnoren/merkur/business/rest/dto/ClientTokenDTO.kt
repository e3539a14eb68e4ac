/*
 * Carries a client token response; each @SerializedName maps a snake_case JSON key to its
 * camelCase property.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class ClientTokenDTO(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("access_token_expires_in") val accessTokenExpiresIn: Int,
    @SerializedName("token_type") val tokenType: String
)
