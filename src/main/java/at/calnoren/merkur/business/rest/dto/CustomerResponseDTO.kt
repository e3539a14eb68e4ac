/*
 * Bundles a token and customer record, each nullable and defaulting to null.
 */
package at.calnoren.merkur.business.rest.dto

data class CustomerResponseDTO(
    val customerToken: CustomerTokenDTO? = null,
    val customer: CustomerDTO? = null
)
