/*
 * Describes one promotion: a required numeric id, optional display texts, a validity window, a
 * trigger article, excluded price categories and string ids.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.LocalDateTime

data class PromotionDTO(
    val promotionId: Long,
    val text: String? = null,
    val promotionValidityFrom: LocalDateTime? = null,
    val promotionValidityTo: LocalDateTime? = null,
    val appText: String? = null,
    val triggerArticle: TriggerArticleDTO? = null,
    val priceCategoryExceptions: List<String>? = null,
    val id: String? = null,
    val mpId: String? = null,
    val setId: String? = null
)
