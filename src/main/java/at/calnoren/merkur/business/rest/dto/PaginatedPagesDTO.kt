/*
 * Holds one page of PageDTO items along with its paging counts.
 */
package at.calnoren.merkur.business.rest.dto

data class PaginatedPagesDTO(
    val page: Int,
    val pages: Int,
    val perPage: Int,
    val total: Int,
    val items: List<PageDTO>
)
