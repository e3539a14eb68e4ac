/*
 * Describes a news item that can be shown while the current time lies inside its date window. A
 * special item with neither image is treated as a headline.
 */
package at.calnoren.merkur.business.model

import java.io.Serializable

import org.threeten.bp.OffsetDateTime

data class News(
    val uniqueId: String,
    val title: String,
    val imageUri: String? = null,
    val previewImageUri: String? = null,
    val teaser: String? = null,
    val previewDeeplinkUri: String? = null,
    val startDate: OffsetDateTime,
    val expirationDate: OffsetDateTime?,
    val youtubeUri: String? = null,
    val htmlContent: String? = null,
    val deeplinkTitle: String? = null,
    val deeplinkUri: String? = null,
    val isSpecial: Boolean = false,
    val buttonText: String? = null
) : Serializable {

    fun isValid() =
        with(OffsetDateTime.now()){
            // Both bounds are exclusive. A null expirationDate makes the safe call yield null, and
            // null != false is true, so the item never expires.
            startDate.isBefore(this) && (expirationDate?.isAfter(this) != false)
        }

    fun isHeadline() = isSpecial && previewImageUri == null && imageUri == null
}
