/*
 * Reports main-frame HTTP errors by turning the request into a generic map through a Gson
 * round-trip. It reads the URL, main-frame flag, method and User-Agent from nested entries and
 * adds the response status code. If any step throws, it reports the whole serialized request with
 * the caught exception instead.
 */
package com.ixnerex.whitelabel.webkit.core.client

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import logging.Logger

object WebViewClientErrorTracker {
    
    fun trackReceivedHttpError(
        request: WebResourceRequest?,
        response: WebResourceResponse?,
        caller: String,
        exception: Exception
    ) {
        val gson = Gson()
        try {
            // Nested objects come back as maps, so each safe cast below yields null on a missing
            // or mismatched entry instead of failing.
            val data: Map<String, Any?> =
                gson.fromJson(
                    gson.toJson(request),
                    object : TypeToken<Map<String, Any?>>() {}.type
                )

            // Keys are the field names of the serialized platform request implementation
            val requestData = data["a"] as? Map<*, *>
            val httpRequest = requestData?.get("a") as? String
            val isForMainFrame = requestData?.get("b") as? Boolean
            val httpMethod = requestData?.get("e") as? String

            val headers = requestData?.get("f") as? Map<*, *>
            // This cast is not safe: a non-string header value throws and sends control to the
            // catch block.
            val userAgent = headers?.get("User-Agent") as String?

            val requestParams = mapOf(
                "RequestURL" to httpRequest,
                "RequestIsForMainFrame" to isForMainFrame,
                "RequestMethod" to httpMethod,
                "RequestUserAgent" to userAgent,
                "ResponseStatusCode" to response?.statusCode
            )
            // Repeats WLClient's main-frame filter, so a subresource request builds the map but
            // reports nothing.
            if (request?.isForMainFrame == true)
                Logger.trackError(
                    exception = exception,
                    className = WLClient::class.java.simpleName,
                    logText = "WebViewClient handle error from Method :: $caller",
                    ctx = requestParams
                )
        } catch (e: Exception) {
            // The fallback redoes the round-trip without any field lookups and reports the raw
            // map.
            val data: Map<String, Any?> =
                gson.fromJson(
                    gson.toJson(request),
                    object : TypeToken<Map<String, Any?>>() {}.type
                )
            Logger.trackError(
                exception = e,
                className = WLClient::class.java.simpleName,
                logText = "WebViewClient fails parsing error from :: $caller",
                ctx = mapOf("Data" to data)
            )
        }
    }
}
