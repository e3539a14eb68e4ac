/*
 * Pairs a CustomerTokenDTO with a JoeUserDataDTO; either may be null.
 */
package at.calnoren.merkur.business.rest.dto

data class JoeAuthResponseDTO(
        val customerToken: CustomerTokenDTO? = null,
        val joeUserData: JoeUserDataDTO? = null)
