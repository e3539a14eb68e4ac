/*
 * Holds one offer image URL and its optional alt text, and passes both through Android Parcels as
 * two strings.
 */
package at.calnoren.merkur.business.model

import android.os.Parcel
import android.os.Parcelable

data class SpecialOfferImage(val imageUrl: String,      //the image url
                             val imageAltText: String?  //the image alt text for accessibility
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; the URL must be non-null, while
     * the alt text may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(imageAltText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpecialOfferImage> {
        override fun createFromParcel(parcel: Parcel): SpecialOfferImage =
            SpecialOfferImage(parcel)

        override fun newArray(size: Int): Array<SpecialOfferImage?> =
            arrayOfNulls(size)
    }
}
