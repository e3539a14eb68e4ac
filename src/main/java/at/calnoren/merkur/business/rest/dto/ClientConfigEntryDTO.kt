/*
 * Holds one configuration entry as a name and value, both plain strings.
 */
package at.calnoren.merkur.business.rest.dto

data class ClientConfigEntryDTO(
    val name: String,
    val value: String
)
