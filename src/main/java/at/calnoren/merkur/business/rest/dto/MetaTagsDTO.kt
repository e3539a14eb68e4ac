/*
 * Holds a meta tag's name, property and content strings, each nullable.
 */
package at.calnoren.merkur.business.rest.dto

data class MetaTagsDTO(
        val name: String? = null,
        val property: String? = null,
        val content: String? = null
)
