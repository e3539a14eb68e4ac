/*
 * Holds an optional from and to instant; either may be null.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.OffsetDateTime

data class ValidPeriodDTO(
    val from: OffsetDateTime? = null,
    val to: OffsetDateTime? = null
)
