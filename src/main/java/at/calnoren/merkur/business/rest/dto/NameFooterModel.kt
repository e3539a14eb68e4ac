/*
 * Pairs a required name with an optional footer flag that defaults to null.
 */
package at.calnoren.merkur.business.rest.dto

data class NameFooterModel (
    val name: String,
    val footer: Boolean? = null
)
