/*
 * Form-encoded login that sends fixed default credentials as fields, plus a pre-auth header, to
 * obtain a CMS token.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.CmsTokenDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface CmsAuthInterface {

    @FormUrlEncoded
    @POST("auth/token")
    suspend fun getAccessToken(
        @Field("username") user: String = "YOUR_CMS_USERNAME",
        @Field("password") password: String = "YOUR_CMS_PASSWORD",
        @Header("x-preauth-key") preAuthKey: String = "YOUR_CMS_PREAUTH_KEY"
    ): CmsTokenDTO
}
