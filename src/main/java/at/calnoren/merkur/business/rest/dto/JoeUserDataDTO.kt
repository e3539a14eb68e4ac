/*
 * Holds a user's profile with nested JoeAddressDataDTO; birthdate is a ThreeTen backport LocalDate
 * and every property defaults to null.
 */
package at.calnoren.merkur.business.rest.dto

import org.threeten.bp.LocalDate

data class JoeUserDataDTO(
        val email: String? = null,
        val firstname: String? = null,
        val surname: String? = null,
        val birthdate: LocalDate? = null,
        val gender: GenderDTO? = null,
        val addressData: JoeAddressDataDTO? = null,
        val userID: Long? = null,
        val userSecret: String? = null)
