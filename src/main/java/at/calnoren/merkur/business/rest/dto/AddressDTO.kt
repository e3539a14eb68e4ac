/*
 * Holds one address as a Gson-mapped data object, with the contact fields every caller must give
 * listed first and the optional ones defaulting to null.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass the nine non-null fields, while any nullable field may be left out and
 * then stays null.
 */
data class AddressDTO(
	val firstname: String,
	val surname: String,
	val gender: GenderDTO,
	val country: String,
	val city: String,
	val zip: String,
	val street: String,
	val telephoneNumber: String,
	val addressType: AddressType,

	val addressId: Int? = null,
	val alias: String? = null,
	val company: String? = null,
	val academicTitle: String? = null,
	val houseNr: String? = null,
	val staircase: String? = null,
	val door: String? = null,
	val telephoneCountryCode: String? = null,
	val telephoneAreaCode: String? = null,
	val faxCountryCode: String? = null,
	val faxAreaCode: String? = null,
	val faxNumber: String? = null,
	val mobileCountryCode: String? = null,
	val mobileAreaCode: String? = null,
	val mobileNumber: String? = null,
	val department: String? = null,
	val note: String? = null,
	val shopBaseCode: String? = null,
	val primary: Boolean? = null,
	val info: AddressInfoDTO? = null
) {
	/**
	 * Gson reads and writes these constants by the names in their SerializedName annotations, not
	 * by the constant names.
	 */
	enum class AddressType {
		/**
		 * For example, the JSON value "Billing" becomes BILLING, and BILLING is written back as
		 * "Billing".
		 */
		@SerializedName("Billing")
		BILLING,

		@SerializedName("Delivery")
		DELIVERY
	}
}
