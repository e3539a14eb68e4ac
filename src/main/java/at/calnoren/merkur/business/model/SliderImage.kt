package at.calnoren.merkur.business.model

import org.threeten.bp.OffsetDateTime

data class SliderImage(val imageUrl: String,            //the url where the image can be downloaded
                       val link: String?,               //the optional weblink to the image
                       val startDate: OffsetDateTime,   //the (public) publish date
                       val expirationDate: OffsetDateTime?   //the (public) expiration date or null (eternal)
) {

    //checks if the image can be displayed
    fun isValid() : Boolean =
        OffsetDateTime.now().let { now -> startDate.isBefore(now) && (expirationDate?.isAfter(now) ?: true) }
}
