/*
 * Reads the client configuration from a fixed application path and lists stores, optionally
 * filtered.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.ClientConfigDTO
import at.calnoren.merkur.business.rest.dto.StoreDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface ReweAppInterface {

    @GET("/v1/api/application/merkur/version/1/client-config")
    suspend fun getClientConfig(): ClientConfigDTO

    @GET("/v1/api/stores")
    suspend fun getStores(
        @Query("city") city: String? = null,
        @Query("zip") zip: String? = null,
        @Query("provinceId") provinceId: String? = null
    ): List<StoreDTO>
}
