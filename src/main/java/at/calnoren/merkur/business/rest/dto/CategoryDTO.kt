/*
 * Names a category by cmsId and name, with an optional path that defaults to null.
 */
package at.calnoren.merkur.business.rest.dto

data class CategoryDTO(
    val cmsId: Int,
    val name: String,
    val path: String? = null
)
