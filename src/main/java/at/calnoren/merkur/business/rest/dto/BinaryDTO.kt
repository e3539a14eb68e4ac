/*
 * Describes a binary file: contentType, name, extension and cmsId are required, while link, image
 * dimensions, alignment, timestamp, alt text, size and cropping default to null.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.LocalDateTime

data class BinaryDTO (
    val contentType: String,
    val name: String,
    val extension: String,
    val cmsId: Int,
    val _id: String? = null,
    val link: LinkDTO? = null,
    val height: Int? = null,
    val width: Int? = null,
    val alignment: String? = null,
    val updatedAt: LocalDateTime? = null,
    val altText: String? = null,
    val size: Int? = null,
    val cropped: CroppedImageDTO? = null
)
