/*
 * Form-encoded customer auth calls. Password login and token refresh each send their own default
 * grant_type, and a third call exchanges an authorization code for a JoeAuthResponseDTO.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.CustomerTokenDTO
import at.calnoren.merkur.business.rest.dto.JoeAuthResponseDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CustomerAuthInterface {

    @FormUrlEncoded
    @POST("/v1/api/auth/customertoken")
    suspend fun getCustomerToken(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password"
    ): CustomerTokenDTO

    @FormUrlEncoded
    @POST("/v1/api/auth/customertoken-refresh")
    suspend fun refreshCustomerToken(
        @Field("refreshToken") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): CustomerTokenDTO

    @FormUrlEncoded
    @POST("v1/api/auth/authenticate-with-joe")
    suspend fun authenticateWithJoe(
        @Field("authorizationCode") authorizationCode: String
    ): JoeAuthResponseDTO
}
