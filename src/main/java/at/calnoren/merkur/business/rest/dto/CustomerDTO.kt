/*
 * Carries a customer's account data: email, password, names and gender are required, while ids,
 * addresses, loyalty, newsletter, verification and card fields are optional.
 */
package at.calnoren.merkur.business.rest.dto

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate

/**
 * Only the non-null fields lack defaults and must be passed; each nullable field may be left out
 * and then stays null.
 */
data class CustomerDTO(
    val email: String,
    val password: String,
    val firstname: String,
    val surname: String,
    val gender: GenderDTO,
    val customerId: Int? = null,
    val internalCustomerId: Int? = null,
    val academicTitle: String? = null,
    val birthdate: LocalDate? = null,
    val billingAddresses: List<AddressDTO>? = null,
    val deliveryAddresses: List<AddressDTO>? = null,
    val loyalityMemberInformation: LoyaltyInfoDTO? = null,
    val newsletterTopics: List<NewsletterTopicDTO>? = null,
    val vatNr: String? = null,
    val emailVerified: Boolean? = null,
    val ageChecked: Boolean? = null,
    val milesAndMoreCardNumber: String? = null,
    val passwordPolicyOk: Boolean? = null,
    val tanPhoneNumber: String? = null,
    val employeeCardStatus: EmployeeCardStatus? = null,
    val tellAFriendOptIn: Boolean? = null
) {
    enum class EmployeeCardStatus {
        @SerializedName("CollectAndRedeem")
        COLLECT_AND_REDEEM,

        @SerializedName("Redeem")
        REDEEM,

        @SerializedName("ExtendedRedeem")
        EXTENDED_REDEEM,

        @SerializedName("Inactive")
        INACTIVE
    }
}
