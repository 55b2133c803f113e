/*
 * Writes a batch of cookies into the WebView CookieManager. Each cookie is turned into its
 * set-cookie header string and set against its domain, then the whole batch is logged as JSON and
 * the store is flushed once at the end.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.adder

import logging.Logger

import android.webkit.CookieManager

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.google.gson.Gson

import adder.CookieAdder

@Keep
class CookieAdderImpl(
    private val cookieManager: CookieManager,
    private val gson: Gson = Gson()
) : CookieAdder<Cookie> {

    override fun addCookies(cookies: List<Cookie>) {
        val data: MutableList<Pair<String, String>> = mutableListOf()

        // Adding all cookies via cookie manager
        cookies.forEach { cookie: Cookie ->
            val cookieValue: String = cookie.toString()
            var domainValue: String = cookie.domain
            if (cookie.secure) {
                domainValue = "$SECURE_PROTOCOL$domainValue"
            }
            Logger.debug(
                "WLCOOKIES",
                "Adding Cookie ---> $cookieValue \n For domain value ---> $domainValue"
            )
            // These (header string, target) pairs are used only for the summary log after the
            // loop, not for setting cookies.
            data.add(cookieValue to domainValue)
            cookieManager.setCookie(domainValue, cookieValue)
        }

        // Log the data
        Logger.info(
            "WLCOOKIES",
            mapOf(
                "Message" to "Adding Cookies",
                "Data" to gson.toJson(data)
            )
        )

        // Flushing cookies
        cookieManager.flush()
    }

    private companion object {
        const val SECURE_PROTOCOL: String = "https://"
    }
}
