/*
 * Carries the input for creating a customer in one immutable value: nine contact and address
 * fields are required and non-null, while the other nineteen default to null so callers may leave
 * them out.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.LocalDate

/**
 * As a data class, its equals, hashCode, toString and copy are generated from all constructor
 * properties, and birthDate uses the ThreeTen backport's LocalDate.
 */
data class CreateCustomerFastRequestDTO (
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val countryCode: String,
    val city: String,
    val zip: String,
    val street : String,
    val phoneNumber: String,
    val title: String? = null,
    val birthDate: LocalDate? = null,
    val gender: GenderDTO? = null,
    val vatNr: String? = null,
    val company: String? = null,
    val streetComplete: String? = null,
    val houseNumber: String? = null,
    val staircase: String? = null,
    val doorNumber: String? = null,
    val phoneCountryCode: String? = null,
    val phoneAreaCode: String? = null,
    val faxCountryCode: String? = null,
    val faxAreaCode: String? = null,
    val faxNumber: String? = null,
    val mobileCountryCode: String? = null,
    val mobileAreaCode: String? = null,
    val mobileNumber: String? = null,
    val department: String? = null,
    val doiState: Int? = null
)
