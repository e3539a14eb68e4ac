/*
 * Holds a page's content, referenced from PageDTO.pageInfo: texts, media lists, links and a
 * String-keyed map of ChildDTO entries.
 */
package at.calnoren.merkur.business.rest.dto

/**
 * name and cmsId are non-nullable, and all other properties default to null.
 */
data class PageInfoDTO(
    val name: String,
    val cmsId: Int,
    val binaries: List<BinaryDTO>? = null,
    val images: List<BinaryDTO>? = null,
    val comment: String? = null,
    val headline: String? = null,
    val text: String? = null,
    val links: List<LinkDTO>? = null,
    val anchor: String? = null,
    val metaInfos: List<MetaInfosDTO>? = null,
    val parameters: Map<String, ChildDTO>? = null
)
