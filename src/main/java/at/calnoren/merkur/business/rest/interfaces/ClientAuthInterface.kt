/*
 * Declares the form-encoded token request for a client-credentials access token. The interceptor
 * and authenticator in this package call it with all defaults: a Basic Authorization header built
 * by Credentials.basic, and grant_type client_credentials.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.ClientTokenDTO
import okhttp3.Credentials
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ClientAuthInterface {
    @FormUrlEncoded
    @POST("/v1/api/auth/token")
    suspend fun getClientToken(
        @Header("Authorization") auth: String = Credentials.basic(
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET"
        ),
        @Field("grant_type") grantType: String = "client_credentials"
    ): ClientTokenDTO
}
