package at.calnoren.merkur.business.rest

enum class AppServiceErrors
{
    // Each value maps to a string resource in getDescription, except SILENT_ERROR.
    LOGIN_CREDENTIALS_INVALID,
    YOUR_ACCOUNT_CANNOT_BE_USED,
    LOGIN_TOO_OLD,
    EMAIL_ADDRESS_ALREADY_USED,
    GENERAL_SERVICE_ERROR,
    JOE_SERVER_CONNECTION_ERROR,
    CONFIGURATION_ERROR,
    CONNECTION_ERROR,

    /** No message is displayed to the user for this error */
    SILENT_ERROR;

    companion object
    {
        @JvmStatic
        fun getMessage(ex: Exception): Int?
        {
            return ex.getAppServiceError().getDescription()
        }
    }
}
