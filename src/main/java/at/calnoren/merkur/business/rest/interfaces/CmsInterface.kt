/*
 * Fetches one page of CMS pages for a folder id.
 */
package at.calnoren.merkur.business.rest.interfaces

import at.calnoren.merkur.business.rest.dto.PaginatedPagesDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CmsInterface {

    @GET("/v1/folders/{cmsId}")
    suspend fun getFolderPages(
        @Path("cmsId") cmsId: Int,
        @Query("page") page: Int = 0,
        @Query("per_page") perPage: Int = 100,
        @Query("recursive") recursive: Boolean = true
    ): PaginatedPagesDTO
}
