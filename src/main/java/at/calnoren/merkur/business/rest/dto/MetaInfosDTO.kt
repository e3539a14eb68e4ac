/*
 * Holds one name and value string pair, either null when absent.
 */
package at.calnoren.merkur.business.rest.dto

data class MetaInfosDTO(
        val name: String? = null,
        val value: String? = null
)
