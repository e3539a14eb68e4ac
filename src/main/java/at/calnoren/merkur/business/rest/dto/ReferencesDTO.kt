/*
 * Groups BigDecimal ids of referenced pages, folders and binaries, plus waPage, and every field
 * defaults to null.
 */
package at.calnoren.merkur.business.rest.dto

import java.math.BigDecimal

data class ReferencesDTO(
    val pages: List<BigDecimal>? = null,
    val folders: List<BigDecimal>? = null,
    val binaries: List<BigDecimal>? = null,
    val waPage: String? = null
)
