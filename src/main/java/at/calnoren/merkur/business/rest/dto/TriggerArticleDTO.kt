/*
 * Holds four optional text fields of an article, each null unless given.
 */
package at.calnoren.merkur.business.rest.dto

data class TriggerArticleDTO(
    val articleId: String? = null,
    val name: String? = null,
    val vatCode: String? = null,
    val erpArticleGroupId: String? = null
)
