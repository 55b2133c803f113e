/*
 * The companion keeps one process-wide registry. register only appends, so registering the same
 * provider twice yields duplicate cookies, and providers are never removed. Reads return a copy
 * taken under the same lock, so callers can iterate while others register.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

/**
 * Gives the cookies to set in the WebView. Providers registered here (the host's access token,
 * external and feature cookies) are added to the built-in ones each time a web screen sets its
 * cookies.
 */
interface CookieProvider<T> {
    fun provideCookies(): List<T>

    companion object {
        private val registered = mutableListOf<CookieProvider<Cookie>>()

        fun register(provider: CookieProvider<Cookie>) {
            synchronized(registered) { registered.add(provider) }
        }

        fun registeredProviders(): List<CookieProvider<Cookie>> = synchronized(registered) { registered.toList() }
    }
}
