/*
 * Adds fixed gateway headers and a freshly generated WsToken to every request before passing it
 * on. Each call asks TokenGenerator for a new token. If generation fails, the failure is logged
 * and surfaces as an IOException, so OkHttp reports it to the caller as a failed call.
 */
package at.calnoren.merkur.business.rest.oauth2

import at.calnoren.merkur.legacy.interfaces.util.TokenGenerator

import java.io.IOException
import java.net.URI

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

class LegacyCmsTokenInterceptor(private val tokenGenerator: TokenGenerator) : Interceptor {
    companion object {
        private const val LOG_TAG =
            "LegacyCmsInterceptor"

        private const val WS_HOST = "Host"
        private const val WS_APP_ID = "AppId"
        private const val WS_APP_VERSION = "AppVersion"
        private const val WS_ACCEPT_ENCODING = "Accept-Encoding"
        private const val WS_TOKEN = "WsToken"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Only the host part of this URI is used, to fill the Host header.
        val baseUri = URI.create("https://cms-gateway.example")
        // header() replaces any earlier value with the same name, so these values override
        // whatever the caller set.
        requestBuilder.header("Accept", "application/json")
        requestBuilder.header(WS_APP_VERSION, "1")
        requestBuilder.header(WS_APP_ID, "7")
        requestBuilder.header(WS_HOST, baseUri.host)
        // If token generation fails, the error is rethrown as an IOException, so the request is never sent
        // without a WsToken.
        val token = try {
            tokenGenerator.generateToken()
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "Could not create Legacy-CMS token.")
            throw IOException(e)
        }
        requestBuilder.header(WS_TOKEN, token)
        // send an empty user agent instead of okhttp's default one
        requestBuilder.header("User-Agent", "")
        return chain.proceed(requestBuilder.build())
    }
}
