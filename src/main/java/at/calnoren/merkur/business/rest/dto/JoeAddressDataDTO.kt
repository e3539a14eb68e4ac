/*
 * Holds name, gender, postal address and telephone number; each property is nullable and defaults
 * to null.
 */
package at.calnoren.merkur.business.rest.dto

data class JoeAddressDataDTO(
        val firstname: String? = null,
        val surname: String? = null,
        val gender: GenderDTO? = null,
        val country: String? = null,
        val city: String? = null,
        val zip: String? = null,
        val street: String? = null,
        val telephoneNumber: String? = null)
