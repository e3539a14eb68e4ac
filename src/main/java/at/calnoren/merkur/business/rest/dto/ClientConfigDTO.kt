/*
 * Wraps a required list of config entries, which Gson reads and writes under the JSON key
 * "settings".
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class ClientConfigDTO(
        @SerializedName("settings")
    val settings: List<ClientConfigEntryDTO>
)
