/*
 * Models a node that can recurse: children holds further ChildDTO nodes and parameters maps string
 * keys to ChildDTO values, while the rest of the content fields default to null.
 */
package at.calnoren.merkur.business.rest.dto

data class ChildDTO(
    val name: String,
    val cmsId: Int,
    val binaries: List<BinaryDTO>? = null,
    val images: List<BinaryDTO>? = null,
    val children: List<ChildDTO>? = null,
    val comment: String? = null,
    val headline: String? = null,
    val text: String? = null,
    val links: List<LinkDTO>? = null,
    val anchor: String? = null,
    val metaInfos: List<MetaInfosDTO>? = null,
    val parameters: Map<String, ChildDTO>? = null
)
