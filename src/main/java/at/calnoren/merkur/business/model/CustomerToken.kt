/*
 * Holds a customer's refresh and access tokens with their expiry values, built from the REST
 * transfer object by the companion factory.
 */
package at.calnoren.merkur.business.model

import at.calnoren.merkur.business.rest.dto.CustomerTokenDTO

data class CustomerToken(
    val refreshToken: String,
    val refreshTokenExpiresIn: Int,
    val customerId: Int,
    val accessToken: String,
    val accessTokenExpiresIn: Int,
    val tokenType: String
) {
    companion object {
        /**
         * Copies each DTO field to the same-named property unchanged, with no checks.
         */
        fun fromCustomerTokenDTO(dto: CustomerTokenDTO): CustomerToken =
            CustomerToken(
                dto.refreshToken,
                dto.refreshTokenExpiresIn,
                dto.customerId,
                dto.accessToken,
                dto.accessTokenExpiresIn,
                dto.tokenType
            )
    }
}
