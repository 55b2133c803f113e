/*
 * Joins the cookies of each wrapped provider in list order and calls every provider again on each
 * request. Nothing is deduplicated, so a name that several providers emit appears once per
 * provider.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie


internal class CompositeCookiesProvider
internal constructor(private val providers: List<CookieProvider<Cookie>>) :
    CookieProvider<Cookie> {

    override fun provideCookies(): List<Cookie> {
        val cookies: MutableList<Cookie> = mutableListOf()

        providers.forEach {
            cookies.addAll(it.provideCookies())
        }

        return cookies
    }
}
