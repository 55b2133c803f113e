/*
 * Name and value are fixed at construction, so every provideCookies call rebuilds the same cookies
 * through the base class's createCookies.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.AbstractCookiesProvider

/** A cookie the host passes by name and value, set on every domain. */
class ExternalCookieProvider(
    private val name: String,
    private val value: String,
    domainList: List<String>,
) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> = createCookies(name, value)
}
