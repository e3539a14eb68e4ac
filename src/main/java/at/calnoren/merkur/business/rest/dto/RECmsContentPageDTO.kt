/*
 * Gson reads a CMS page from JSON with capitalized keys such as Id and Paragraphs into these
 * fields, and only metaInfos is declared non-null.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

data class RECmsContentPageDTO(
    @SerializedName("Id")
    val uniqueId: String?,
    @SerializedName("Name")
    val pageName: String?,
    @SerializedName("MetaInfos")
    val metaInfos: List<RECmsContentMetaInfoDTO>,
    @SerializedName("Paragraphs")
    val paragraphs: List<RECmsContentParagraphDTO>?
)
