/*
 * Carries numeric user id, secret and authorization code, each optional.
 */
package at.calnoren.merkur.business.rest.dto

data class JoeAuthenticationDataDTO(
        val userId: Long? = null,
        val userSecret: String? = null,
        val joeAuthorizationCode: String? = null)
