/*
 * Turns failures into user-facing error categories and string resource ids. getAppServiceError
 * classifies an exception, calling mapToAppServiceErrors for server error codes, and
 * getDescription turns the category into a resource id. A null at any stage means no message is
 * shown. The JvmName fixes the class name Java callers use for these top-level functions.
 */
@file:JvmName("AppServiceErrorsKt")

package at.calnoren.merkur.business.rest

import at.calnoren.merkur.business.rest.dto.ErrorDTO
import at.lordenex.merkurapp.R
import com.google.gson.Gson
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Gets the description resource id of the error
 */
fun AppServiceErrors?.getDescription(): Int? {
    // Exhaustive over every constant plus null, so a new AppServiceErrors constant breaks
    // compilation here until it gets a mapping.
    return when (this) {
        AppServiceErrors.LOGIN_CREDENTIALS_INVALID -> R.string.error_loginCredentialsAreInvalid
        AppServiceErrors.YOUR_ACCOUNT_CANNOT_BE_USED -> R.string.error_yourAccountCannotBeUsed
        AppServiceErrors.LOGIN_TOO_OLD -> R.string.error_loginTooOld
        AppServiceErrors.EMAIL_ADDRESS_ALREADY_USED -> R.string.error_emailAddressAlreadyUsed
        AppServiceErrors.GENERAL_SERVICE_ERROR -> R.string.error_generalServiceError
        AppServiceErrors.JOE_SERVER_CONNECTION_ERROR -> R.string.error_joeServerConnectionError
        AppServiceErrors.CONFIGURATION_ERROR -> R.string.error_configurationError
        AppServiceErrors.CONNECTION_ERROR -> R.string.error_connectionError
        // SILENT_ERROR and a missing category both give null, so callers show nothing.
        AppServiceErrors.SILENT_ERROR, null -> null
    }
}

/**
 * Also exhaustive, so every ReweApiErrors constant must be placed in one of these groups.
 */
fun ReweApiErrors.mapToAppServiceErrors(): AppServiceErrors? {
    return when (this) {
        ReweApiErrors.CUSTOMER_CREDENTIALS_ARE_INVALID1,
        ReweApiErrors.CUSTOMER_CREDENTIALS_ARE_INVALID2,
        ReweApiErrors.TEXT_CONTAINS_INVALID_CHARACTERS,
        ReweApiErrors.USER_NOT_FOUND1,
        ReweApiErrors.USER_NOT_FOUND2,
        ReweApiErrors.NO_JOE_USER_FOUND,
        ReweApiErrors.JOE_AUTH_FAILED,
        ReweApiErrors.LOGIN_WAS_NOT_FOUND -> AppServiceErrors.LOGIN_CREDENTIALS_INVALID

        ReweApiErrors.LOCKED,
        ReweApiErrors.ACCOUNT_IS_NOT_REFERENCED -> AppServiceErrors.YOUR_ACCOUNT_CANNOT_BE_USED

        ReweApiErrors.JOE_AUTH_EXPIRED,
        ReweApiErrors.CUSTOMER_REFRESH_TOKEN_IS_EXPIRED,
        ReweApiErrors.CUSTOMER_REFRESH_TOKEN_IS_INVALID,
        ReweApiErrors.CUSTOMER_TOKEN_CREATION_FAILED,
        ReweApiErrors.CUSTOMER_TOKEN_DOESNT_MATCH_CLIENT -> AppServiceErrors.LOGIN_TOO_OLD

        ReweApiErrors.LOGIN_ALREADY_EXISTS,
        ReweApiErrors.CLIENT_TOKEN_AND_CUSTOMER_TOKEN_ARE_NOT_RELATED,
        ReweApiErrors.SSO_CLIENT_TOKEN_AND_CUSTOMER_TOKEN_ARE_NOT_RELATED -> AppServiceErrors.EMAIL_ADDRESS_ALREADY_USED

        ReweApiErrors.CREATION_OF_A_CLIENT_TOKEN_HAS_FAILED,
        ReweApiErrors.CREATION_OF_CUSTOMER_TOKEN_HAS_FAILED,
        ReweApiErrors.CLIENT_TOKEN_HAS_ALREADY_BEEN_REVOKED,
        ReweApiErrors.CLIENT_ACCESS_TOKEN_IS_NOT_ASSIGNED_TO_THE_CLIENT,
        ReweApiErrors.INTERNAL_SERVER_ERROR,
        ReweApiErrors.SERVICE_UNAVAILABLE -> AppServiceErrors.GENERAL_SERVICE_ERROR

        ReweApiErrors.JOE_BAD_GATEWAY -> AppServiceErrors.JOE_SERVER_CONNECTION_ERROR

        ReweApiErrors.CLIENT_TOKEN_INVALID,
        ReweApiErrors.CLIENT_CREDENTIALS_ARE_INVALID,
        ReweApiErrors.PROVIDED_ACCESS_TOKENS_ARE_INVALID -> AppServiceErrors.CONFIGURATION_ERROR

        // Token expiry, revocation and refresh failures, plus a few others, give no category and
        // so no message.
        ReweApiErrors.CLIENT_TOKEN_EXPIRED,
        ReweApiErrors.CUSTOMER_TOKEN_IS_INVALID,
        ReweApiErrors.CUSTOMER_TOKEN_IS_EXPIRED,
        ReweApiErrors.CUSTOMER_TOKEN_REVOKED,
        ReweApiErrors.CUSTOMER_TOKEN_HAS_BEEN_REVOKED,
        ReweApiErrors.REFRESH_TOKEN_HAS_ALREADY_BEEN_USED,
        ReweApiErrors.REFRESH_TOKEN_IS_EXPIRED,
        ReweApiErrors.REFRESH_TOKEN_IS_INVALID,
        ReweApiErrors.PRO_MACHINE_UNAVAILABLE,
        ReweApiErrors.LOGIN_COULD_NOT_BE_BOUND_TO_USER -> null
    }
}

fun Exception.getAppServiceError(): AppServiceErrors? {
    // SocketTimeoutException and UnknownHostException are IOException subclasses, so they must be
    // tested before the IOException branch or they would fall into it.
    return when (this) {
        is SocketTimeoutException -> {
            AppServiceErrors.GENERAL_SERVICE_ERROR
        }

        is UnknownHostException -> {
            AppServiceErrors.CONNECTION_ERROR
        }

        is HttpException -> {
            // A 503, for example, maps straight to GENERAL_SERVICE_ERROR without reading the body,
            // while a 401 goes on to parse the error body.
            if (code() in 500..599) AppServiceErrors.GENERAL_SERVICE_ERROR
            else {
                // If there is no response or no error body, the result is null. string() reads the
                // body, so it cannot be read again afterwards.
                response()?.errorBody()?.string()?.let {
                    // valueOf(Int) yields null when the errorCode is not a known ReweApiErrors
                    // value.
                    Gson().fromJson(it, ErrorDTO::class.java)?.let { dto ->
                        ReweApiErrors.valueOf(dto.errorCode)?.mapToAppServiceErrors()
                    }
                }
            }
        }

        is IOException -> {
            // Any other I/O failure counts as a general service error.
            AppServiceErrors.GENERAL_SERVICE_ERROR
        }

        else -> {
            // Exceptions of any other type give no category, so getDescription returns null and no
            // message is shown.
            null
        }
    }
}
