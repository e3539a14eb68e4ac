/*
 * Holds an image's alt text, URI and alignment, which Gson maps from the capitalized JSON keys,
 * and lets the image be written to and rebuilt from an Android Parcel.
 */
package at.calnoren.merkur.business.rest.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RECmsContentImageDTO(
    @SerializedName("AltText") val altText: String? = null,
    @SerializedName("Uri") val uri: String? = null,
    @SerializedName("ImageAlign") val imageAlign: String? = null
): Parcelable {
    /**
     * The write order must match the read order in createFromParcel, and null fields are written
     * as null strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(altText)
        parcel.writeString(uri)
        parcel.writeString(imageAlign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RECmsContentImageDTO> {
        /**
         * Fields are read by position into altText, uri and imageAlign, so any reordering must be
         * made on both sides.
         */
        override fun createFromParcel(parcel: Parcel): RECmsContentImageDTO {
            return RECmsContentImageDTO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<RECmsContentImageDTO?> {
            return arrayOfNulls(size)
        }
    }
}
