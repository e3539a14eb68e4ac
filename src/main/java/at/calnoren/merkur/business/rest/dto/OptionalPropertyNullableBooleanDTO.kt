/*
 * Wraps a single Boolean that may be null, defaulting to null.
 */
package at.calnoren.merkur.business.rest.dto

data class OptionalPropertyNullableBooleanDTO (
    val value: Boolean? = null
)
