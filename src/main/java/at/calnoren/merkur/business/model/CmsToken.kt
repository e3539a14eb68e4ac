/*
 * An immutable model made from CmsTokenDTO by copying its token and expiry unchanged.
 */
package at.calnoren.merkur.business.model

import at.calnoren.merkur.business.rest.dto.CmsTokenDTO

data class CmsToken(
        val accessToken: String,
        val expiresIn: Long
) {
    companion object {
        fun fromAuthTokenDTO(dto: CmsTokenDTO): CmsToken =
                CmsToken(dto.accessToken, dto.expiresIn)
    }
}
