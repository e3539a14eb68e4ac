/*
 * Retrofit declarations for per-customer calls. Every path embeds the integer customer id through
 * the customerId placeholder, and each call suspends until the response arrives or the call fails.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.CustomerDTO
import at.calnoren.merkur.business.rest.dto.DonationsCustomerOverviewDTO
import at.calnoren.merkur.business.rest.dto.JoeAuthenticationDataDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyCardBinaryInfoDTO
import at.calnoren.merkur.business.rest.dto.LoyaltyCardBinaryInfoRequestDTO
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BizInterfaceCustomer {
    @GET("/v1/api/customers/{customerId}")
    suspend fun getCustomer(@Path("customerId") customerId: Int): CustomerDTO

    /**
     * Sent as a POST so that the request DTO can travel in the body. The reply is decoded into a
     * list of binary info DTOs.
     */
    @POST("/v1/api/customers/{customerId}/loyalty-card-binary-infos")
    suspend fun getLoyaltyCardBinaryInfos(
        @Path("customerId") customerId: Int,
        @Body request: LoyaltyCardBinaryInfoRequestDTO
    ): List<LoyaltyCardBinaryInfoDTO>

    @GET("/v1/api/customers/{customerId}/dauerhaft-aufrunden")
    suspend fun getDonationsOfCustomer(@Path("customerId") customerId: Int): List<DonationsCustomerOverviewDTO>

    /**
     * Returns the raw ResponseBody, so no DTO conversion is applied. Success shows only as the
     * call completing, because Retrofit suspend calls throw HttpException on a non-2xx status.
     */
    @POST("/v1/api/customers/{customerId}/migrate-referenced-customer-to-joe")
    suspend fun migrateReferencedCustomerToJoe(
        @Path("customerId") customerId: Int,
        @Body joeAuthData: JoeAuthenticationDataDTO
    ): ResponseBody

    /**
     * The flag goes into the query string. For example, true produces
     * .../dauerhaft-aufrunden?state=true, while the customer id stays in the path.
     */
    @PUT("/v1/api/customers/{customerId}/dauerhaft-aufrunden")
    suspend fun setDonationsState(
        @Path("customerId") customerId: Int,
        @Query("state") state: Boolean
    ): ResponseBody

    /**
     * Uses the same body and raw-response contract as the migration call, aimed at a different
     * endpoint.
     */
    @POST("/v1/api/customers/{customerId}/link-with-joe")
    suspend fun linkWithJoe(
        @Path("customerId") customerId: Int,
        @Body joeAuthData: JoeAuthenticationDataDTO
    ): ResponseBody
}
