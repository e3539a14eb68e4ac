/*
 * Describes a link by target, type, url and text, all nullable.
 */
package at.calnoren.merkur.business.rest.dto

data class LinkDTO (
        val target: String? = null,
        val type: String? = null,
        val url: String? = null,
        val text: String? = null) {
}
