/*
 * Holds a culture coupon and its list of content sections, and can pass them through an Android
 * Parcel. writeToParcel and CREATOR must handle the fields in the same order: eight strings, an
 * int for the flag, a size-prefixed list of CultureCouponContent written by that class itself,
 * then the final string. isValid checks whether `validUntil` is still in the future, reading it
 * first as a date and then as a date-time.
 */
package at.calnoren.merkur.business.model

import android.os.Parcel
import android.os.Parcelable

import at.calnoren.merkur.extensions.toLocalDate
import at.calnoren.merkur.extensions.toOffsetDateTime

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

data class CultureCoupon(
        val couponId: String,
        val title: String?,
        val subtitle: String?,
        val imagePath: String?,
        val imagePathSmall: String?,
        val validUntil: String?,
        val priceTagText: String?,
        val infoText: String?,
        val redeemable: Boolean,
        val content: List<CultureCouponContent>,
        val redeemText: String?
) : Parcelable {

    /**
     * The write order here must match the constructor argument order in createFromParcel, because
     * a Parcel holds values only by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(imagePath)
        parcel.writeString(imagePathSmall)
        parcel.writeString(validUntil)
        parcel.writeString(priceTagText)
        parcel.writeString(infoText)
        // The Boolean is stored as 1 or 0, and createFromParcel turns it back with `!= 0`.
        parcel.writeInt(if (redeemable) 1 else 0)
        // The list size is written first so the reader knows how many child records follow before
        // `redeemText`.
        parcel.writeInt(content.size)
        content.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(redeemText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CultureCoupon> = object : Parcelable.Creator<CultureCoupon> {
            // `couponId` is read with `!!`, so a parcel that holds null in the first position
            // throws here instead of making a coupon.
            override fun createFromParcel(source: Parcel): CultureCoupon = CultureCoupon(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt().let { size -> ArrayList<CultureCouponContent>(size).apply { repeat(size) { add(CultureCouponContent.CREATOR.createFromParcel(source)) } } },
                    source.readString())

            override fun newArray(size: Int): Array<CultureCoupon?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Checks if the coupon is valid or not.
     * It relies on [validUntil] to determine, if the coupon is valid or not.
     *
     * @return If the current date is equals to or before [validUntil], then true will be returned.
     * False otherwise.
     */
    fun isValid(): Boolean {
        // The date form is tried first. It compares by calendar day, so a coupon whose date is
        // today stays valid for the whole of today and is invalid from tomorrow on.
        val localDate = validUntil.toLocalDate()

        if (localDate != null) {
            val now = LocalDate.now()
            return now.isEqual(localDate) || now.isBefore(localDate)
        }

        // This runs only when the date conversion gave null. A date-time is compared by instant,
        // so the coupon expires at that exact moment and not at the end of the day.
        val offsetDateTime = validUntil.toOffsetDateTime()

        if (offsetDateTime != null) {
            val now = OffsetDateTime.now()
            return now.isEqual(offsetDateTime) || now.isBefore(offsetDateTime)
        }

        // If neither conversion gives a value, the coupon is treated as valid, with no expiry.
        return true
    }
}
