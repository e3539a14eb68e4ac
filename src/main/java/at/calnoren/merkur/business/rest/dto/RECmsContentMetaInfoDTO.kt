/*
 * Holds one name and value pair, read from the JSON keys "Name" and "Value".
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class RECmsContentMetaInfoDTO(
    @SerializedName("Name") val metaInfoName: String?,
    @SerializedName("Value") val value: String?
)
