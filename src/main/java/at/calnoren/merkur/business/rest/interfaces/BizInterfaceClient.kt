/*
 * Retrofit declarations for two suspend calls that take no customer id: one registers a customer
 * from a request DTO sent as the body, and one reads a donations overview.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.CreateCustomerFastRequestDTO
import at.calnoren.merkur.business.rest.dto.CustomerResponseDTO
import at.calnoren.merkur.business.rest.dto.DonationsOverviewDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface BizInterfaceClient {
    @POST("/v1/api/customers/fast")
    suspend fun register(@Body customer: CreateCustomerFastRequestDTO): CustomerResponseDTO

    /**
     * Plain GET with no parameters. The response body is converted into a DonationsOverviewDTO.
     */
    @GET("/v1/api/customers/dauerhaft-aufrunden/company")
    suspend fun getDonationsForCompany(): DonationsOverviewDTO
}
