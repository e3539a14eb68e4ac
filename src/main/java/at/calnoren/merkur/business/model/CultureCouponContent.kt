/*
 * One headline and body section of a culture coupon, sent through a Parcel. CultureCoupon writes
 * these children one after another inside its own parcel and reads each back through this CREATOR.
 */
package at.calnoren.merkur.business.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Both fields default to null, so an instance with no arguments writes two null strings.
 */
data class CultureCouponContent(
        val headline: String? = null,
        val bodyText: String? = null
) : Parcelable {

    /**
     * Exactly two strings are written, and createFromParcel reads exactly two. Changing this count
     * would shift every later value in a parent CultureCoupon parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headline)
        parcel.writeString(bodyText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CultureCouponContent> = object : Parcelable.Creator<CultureCouponContent> {
            override fun createFromParcel(source: Parcel): CultureCouponContent = CultureCouponContent(
                    source.readString(),
                    source.readString())

            override fun newArray(size: Int): Array<CultureCouponContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
