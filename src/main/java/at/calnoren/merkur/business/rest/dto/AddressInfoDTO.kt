/*
 * Holds two optional address details, each wrapped in an optional-property object, both defaulting
 * to null.
 */
package at.calnoren.merkur.business.rest.dto

data class AddressInfoDTO(
    val hasElevator: OptionalPropertyNullableBooleanDTO? = null,
    val floor: OptionalPropertyNullableIntDTO? = null
)
