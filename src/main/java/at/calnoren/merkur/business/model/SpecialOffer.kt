/*
 * Makes a named special offer with its images passable through Android Parcels, writing the name,
 * the image count, then each image, and reading them back in that same order.
 */
package at.calnoren.merkur.business.model

import android.os.Parcel
import android.os.Parcelable

data class SpecialOffer(val name: String,                   //name
                        val images: List<SpecialOfferImage> //images
) : Parcelable {
    /**
     * The count read first fixes how many images follow, so the read order must match
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            List(parcel.readInt()) { SpecialOfferImage.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpecialOffer> {
        override fun createFromParcel(parcel: Parcel): SpecialOffer =
            SpecialOffer(parcel)

        override fun newArray(size: Int): Array<SpecialOffer?> =
            arrayOfNulls(size)
    }
}
