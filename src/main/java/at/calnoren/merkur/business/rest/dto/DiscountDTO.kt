/*
 * Describes one discount offer, with its validity window as offset-aware timestamps.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.OffsetDateTime

/**
 * Every field is nullable with a null default, so any may be absent.
 */
data class DiscountDTO(
    val barcodeImage: String? = null,
    val maxPercentageAvailable: Int? = null,
    val name: String? = null,
    val triggerArticle: TriggerArticleDTO? = null,
    val used: Boolean? = null,
    val validFrom: OffsetDateTime? = null,
    val validUntil: OffsetDateTime? = null,
    val id: String? = null,
    val mpId: String? = null,
    val setId: String? = null
)
