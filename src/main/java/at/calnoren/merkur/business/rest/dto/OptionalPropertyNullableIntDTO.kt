/*
 * Wraps a single Int that may be null, defaulting to null when omitted.
 */
package at.calnoren.merkur.business.rest.dto

data class OptionalPropertyNullableIntDTO (
    val value: Int? = null
)
