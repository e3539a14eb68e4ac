/*
 * Legacy CMS lookup that returns a list of content pages for the given org id and content value,
 * both sent as query parameters.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.RECmsContentPageDTO
import retrofit2.http.GET
import retrofit2.http.Query

@Deprecated("Only leaflets are still loaded via this legacy CMS interface. Use CmsInterface for all other purposes.")
interface LegacyCmsInterface {

    @GET("/WnSrvc/PageSrvc.svc/json/GetCmsContent")
    suspend fun getCmsContent(
        @Query("org") orgId: String,
        @Query("content") content: String
    ): List<RECmsContentPageDTO>
}
