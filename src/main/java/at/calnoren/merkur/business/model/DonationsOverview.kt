/*
 * Pairs a Double sum with an Int amount as one immutable value.
 */
package at.calnoren.merkur.business.model

data class DonationsOverview(
    val sum: Double,
    val amount: Int,
)
