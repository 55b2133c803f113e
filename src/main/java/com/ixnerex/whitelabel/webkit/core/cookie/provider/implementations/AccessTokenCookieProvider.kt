/*
 * The cookie name is fixed to accessToken, and the value is the token given at construction.
 * createCookies from the base class spreads them over the domain list.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.AbstractCookiesProvider

/** The host's access token, as one cookie per domain. */
class AccessTokenCookieProvider(private val token: String, domainList: List<String>) :
    AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> = createCookies(ACCESS_TOKEN, token)

    private companion object {
        const val ACCESS_TOKEN = "accessToken"
    }
}
