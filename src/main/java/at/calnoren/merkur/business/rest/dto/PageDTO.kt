/*
 * Carries one page record mapped to JSON with Gson. Its metadata, validity period, media,
 * categories, children, references and page info sit in nested DTOs. Only the JSON key "_id" is
 * renamed, to id; every other key matches its property name.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Only id is non-nullable. Every property after layout defaults to null, so Kotlin callers may
 * omit it.
 */
data class PageDTO(
    @SerializedName("_id") val id: String,
    val cmsId: Int?,
    val name: String?,
    val online: Boolean?,
    val layout: NameFooterModel?,
    val fullName: String? = null,
    val metaTags: List<MetaTagsDTO>? = null,
    val catchWords: String? = null,
    val comment: String? = null,
    val lastModified: OffsetDateTime? = null,
    val valid: ValidPeriodDTO? = null,
    val postValidityAction: String? = null,
    val archived: Boolean? = null,
    val metaInfos: List<MetaInfosDTO>? = null,
    val binaries: List<BinaryDTO>? = null,
    val categories: List<CategoryDTO>? = null,
    val transaction: String? = null,
    val children: List<ChildDTO>? = null,
    val references: ReferencesDTO? = null,
    val pageInfo: PageInfoDTO? = null,
    val link: LinkDTO? = null,
    val folderId: Int? = null,
    val slug: String? = null,
    val sort: Int? = null
)
