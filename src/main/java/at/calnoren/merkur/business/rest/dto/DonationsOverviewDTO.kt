/*
 * Holds a donation count and sum; both values may be null.
 */
package at.calnoren.merkur.business.rest.dto

data class DonationsOverviewDTO(
    val count: Int? = null,
    val sum: Double? = null
)
