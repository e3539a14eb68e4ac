/*
 * Pairs a required pool id with an optional value and tag list.
 */
package at.calnoren.merkur.business.rest.dto

data class PoolDTO(
    val poolId: Long,
    val value: Long? = null,
    val tags: List<String>? = null
)
