/*
 * Carries an access token and its expiry, read from snake_case JSON keys.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class CmsTokenDTO(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long
)
