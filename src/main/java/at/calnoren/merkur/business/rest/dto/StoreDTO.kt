package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Gson leaves any field missing from the JSON as null.
 */
data class StoreDTO(
    val storeId: String? = null,
    val xCoordinates: Double? = null,
    val yCoordinates: Double? = null,
    val street: String? = null,
    val zip: String? = null,
    val city: String? = null,
    val province: ProvinceDTO? = null,
    val telephoneAreaCode: String? = null,
    val telephoneNumber: String? = null,
    val parkingSpotCount: Int? = null,
    val openingTimes: String? = null,
    val menuService: String? = null,
    val eFuelFree: Int? = null,
    val eFuelPaid: Int? = null,
    val parkingCost: String? = null,
    val parkingTime: String? = null,
    val bakedGoods: Boolean? = null,
    val creditCardAccepted: Boolean? = null,
    val euroAccepted: Boolean? = null,
    val nonFood: Boolean? = null,
    val couponsAccepted: Boolean? = null,
    val miscellaneous: String? = null,
    val features: List<String>? = null,
    val openingTimesStructured: List<OpeningTimeDTO>? = null,
    val displayName: String? = null
){
    /**
     * The SerializedName values are used only when Gson reads or writes this enum itself; features
     * holds plain strings, so these names do not apply to it.
     */
    enum class Features{
        @SerializedName("Restaurant")
        RESTAURANT,
        @SerializedName("Fish")
        FISH,
        @SerializedName("ParkingSpot")
        PARKINGSPOT,
        @SerializedName("Wine")
        WINE,
        @SerializedName("Meat")
        MEAT,
        @SerializedName("BakedGoods")
        BAKED_GOODS,
        @SerializedName("CreditCardAccepted")
        CREDITCARD_ACCEPTED,
        @SerializedName("EuroAccepted")
        EURO_ACCEPTED,
        @SerializedName("NonFood")
        NON_FOOD,
        @SerializedName("CouponsAccepted")
        COUPONS_ACCEPTED

    }

    /**
     * Checks if a [feature] flag is set
     *
     * @param feature [Features]
     * @return [Boolean] TRUE if feature is present, FALSE otherwise
     */
    fun hasFeature(feature: Features): Boolean{
        // Compares each entry against the enum constant name without underscores, ignoring case,
        // which is its SerializedName value; "BakedGoods" matches BAKED_GOODS. A null features
        // list gives false.
        return features?.any {status -> status.equals(feature.name.replace("_", ""), true) } ?: false
    }
}
