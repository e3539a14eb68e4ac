/*
 * Holds a donation sum for one year; both values may be null.
 */
package at.calnoren.merkur.business.rest.dto

data class DonationsCustomerOverviewDTO(
    val year: Int? = null,
    val sum: Double? = null
)
