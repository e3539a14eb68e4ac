/*
 * Holds image metadata where content type, name, extension and cmsId must be given, and every
 * other field defaults to null.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.OffsetDateTime

data class CroppedImageDTO(
    val contentType: String,
    val name: String,
    val extension: String,
    val cmsId: Int,
    val link: LinkDTO? = null,
    val height: Int? = null,
    val width: Int? = null,
    val alignment: String? = null,
    val updatedAt: OffsetDateTime? = null,
    val altText: String? = null,
    val size: Int? = null
)
