/*
 * An immutable model copied field by field from ClientTokenDTO through its companion factory,
 * which does no checking or conversion.
 */
package at.calnoren.merkur.business.model

import at.calnoren.merkur.business.rest.dto.ClientTokenDTO

data class ClientToken(
        val accessToken: String,
        val accessTokenExpiresIn: Int,
        val tokenType: String) {
    companion object {
        fun fromClientTokenDTO(dto: ClientTokenDTO): ClientToken =
                ClientToken(dto.accessToken, dto.accessTokenExpiresIn, dto.tokenType)
    }
}
