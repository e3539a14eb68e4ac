/*
 * Holds one CMS paragraph as Gson reads it from JSON keys such as Headline, Sort and Images.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and sort is 0
 * when Sort is absent.
 */
data class RECmsContentParagraphDTO(
    @SerializedName("Headline")
    val headline: String? = null,
    @SerializedName("Name")
    val paragraphName: String? = null,
    @SerializedName("Sort")
    val sort: Int = 0,
    @SerializedName("Text")
    val text: String? = null,
    @SerializedName("Images")
    val images: List<RECmsContentImageDTO>? = null,
    @SerializedName("MetaInfos")
    val metaInfos: List<RECmsContentMetaInfoDTO>? = null
)
