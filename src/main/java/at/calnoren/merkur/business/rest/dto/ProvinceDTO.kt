/*
 * Pairs an optional province id with its name, both nullable.
 */
package at.calnoren.merkur.business.rest.dto

data class ProvinceDTO(
    val provinceId: String? = null,
    val provinceName: String? = null
)
