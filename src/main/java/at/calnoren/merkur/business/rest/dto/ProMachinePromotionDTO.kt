/*
 * Carries three optional string ids, each null when not supplied.
 */
package at.calnoren.merkur.business.rest.dto

data class ProMachinePromotionDTO(
    val id: String? = null,
    val mpId: String? = null,
    val setId: String? = null
)
