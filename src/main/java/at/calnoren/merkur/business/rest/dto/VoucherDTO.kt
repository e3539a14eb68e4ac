/*
 * Carries a voucher's texts, images, coins, trigger article, validity bounds and ids; every field
 * defaults to null, so any subset may be set.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.OffsetDateTime

/**
 * Equality, hashCode and copy cover all seventeen properties.
 */
data class VoucherDTO(
    val barcodeImage: String? = null,
    val coins: Int? = null,
    val detailsHeadline: String? = null,
    val detailsText: String? = null,
    val favourite: Boolean? = null,
    val fineprintHeadline: String? = null,
    val fineprintText: String? = null,
    val imageDouble: String? = null,
    val imageSingle: String? = null,
    val name: String? = null,
    val onlineDescription: String? = null,
    val triggerArticle: TriggerArticleDTO? = null,
    val validFrom: OffsetDateTime? = null,
    val validUntil: OffsetDateTime? = null,
    val id: String? = null,
    val mpId: String? = null,
    val setId: String? = null
)
