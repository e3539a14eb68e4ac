/*
 * Describes one store that is persisted by ORMLite, placed as an item on a clustered Google map
 * through its position, and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel move the same 26 values by position, so their order has to match each
 * other and the constructor. The distance property carries no DatabaseField annotation, so ORMLite
 * does not store it, and it only survives through a Parcel.
 */
package at.calnoren.merkur.legacy.interfaces.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * No tableName is given, so ORMLite derives it from the class name. uniqueId is the id column, and
 * the private flags are still stored and parceled even though they cannot be read outside the
 * class.
 */
@DatabaseTable
data class REStore(
        @DatabaseField(id = true)
        val uniqueId:String = "",

        @DatabaseField
        val city:String? = null,

        @DatabaseField
        private val hasCreditCardPayment:Boolean = false,

        @DatabaseField
        val freshFish:Boolean = false,

        @DatabaseField
        val hasMeat:Boolean = false,

        @DatabaseField
        val hasParkingArea:Boolean = false,

        @DatabaseField
        val hasRestaurant:Boolean = false,

        @DatabaseField
        val latitude:Float = 0f,

        @DatabaseField
        val longitude:Float = 0f,

        @DatabaseField
        val openingHours:String? = null,

        @DatabaseField
        val parkingCosts:String? = null,

        @DatabaseField
        val parkingTime:String? = null,

        @DatabaseField
        val phonenumber:String? = null,

        @DatabaseField
        val phonePrefix:String? = null,

        @DatabaseField
        val restaurantOpeningHours:String? = null,

        @DatabaseField
        val state:String? = null,

        @DatabaseField
        val stateId:String? = null,

        @DatabaseField
        val street:String? = null,

        @DatabaseField
        val zip:String? = null,

        @DatabaseField
        private val hasBakery:Boolean = false,

        @DatabaseField
        private val hasCoupons:Boolean = false,

        @DatabaseField
        val hasWine:Boolean = false,

        @DatabaseField
        val hasEFillingStation:Boolean = false,

        @DatabaseField
        val hasECarRental:Boolean = false,

        @DatabaseField
        var isFavorite:Boolean = false,

        var distance:Double = 0.0

):ClusterItem, Parcelable {
    // Converts the stored Float coordinates to the Double pair that LatLng takes, so a store whose
    // coordinates were never set is placed at 0,0.
    override fun getPosition(): LatLng {
        return LatLng(latitude.toDouble(),longitude.toDouble())
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Writes all 26 properties in constructor order, with each boolean written as 1 or 0. Adding,
    // removing or reordering a property needs the same change in createFromParcel, or every later
    // value is read into the wrong slot.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueId)
        parcel.writeString(city)
        parcel.writeInt(if(hasCreditCardPayment) 1 else 0)
        parcel.writeInt(if(freshFish) 1 else 0)
        parcel.writeInt(if(hasMeat) 1 else 0)
        parcel.writeInt(if(hasParkingArea) 1 else 0)
        parcel.writeInt(if(hasRestaurant) 1 else 0)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeString(openingHours)
        parcel.writeString(parkingCosts)
        parcel.writeString(parkingTime)
        parcel.writeString(phonenumber)
        parcel.writeString(phonePrefix)
        parcel.writeString(restaurantOpeningHours)
        parcel.writeString(state)
        parcel.writeString(stateId)
        parcel.writeString(street)
        parcel.writeString(zip)
        parcel.writeInt(if(hasBakery) 1 else 0)
        parcel.writeInt(if(hasCoupons) 1 else 0)
        parcel.writeInt(if(hasWine) 1 else 0)
        parcel.writeInt(if(hasEFillingStation) 1 else 0)
        parcel.writeInt(if(hasECarRental) 1 else 0)
        parcel.writeInt(if(isFavorite) 1 else 0)
        parcel.writeDouble(distance)
    }

    // Rebuilds instances from a Parcel and is exposed to the platform through CREATOR.
    class Creator : Parcelable.Creator<REStore> {
        /**
         * Passes the values positionally to the primary constructor, and any nonzero int becomes
         * true. uniqueId is asserted non-null, so a null in that slot throws here.
         */
        override fun createFromParcel(parcel: Parcel): REStore = REStore(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readDouble()
        )

        /**
         * Supplies an array of nulls of the requested length for the platform to fill.
         */
        override fun newArray(size: Int): Array<REStore?> {
            return arrayOfNulls(size)
        }
    }

    // The platform finds the static CREATOR field by reflection. @JvmField makes it a real static
    // field rather than a getter on the companion.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<REStore> = Creator()
    }
}
