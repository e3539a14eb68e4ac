/*
 * Carries a newsletter topic id and name, each null when absent.
 */
package at.calnoren.merkur.business.rest.dto

data class NewsletterTopicDTO (
    val newsletterTopicId: Int? = null,
    val newsletterTopicName: String? = null
)
