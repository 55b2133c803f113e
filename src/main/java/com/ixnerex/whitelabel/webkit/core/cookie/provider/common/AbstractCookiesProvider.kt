/*
 * Base for providers that spread one name/value pair over a fixed list of domains. createCookies
 * builds one secure, non-host-only cookie per domain, in list order.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie


abstract class AbstractCookiesProvider(private val domainList: List<String>) :
    CookieProvider<Cookie> {

    /**
     * An empty domain list gives no cookies, and duplicate domains give duplicate cookies. A null
     * path leaves out the path attribute.
     */
    protected fun createCookies(name: String, value: String, path: String? = null): List<Cookie> {
        val result: MutableList<Cookie> = mutableListOf()

        domainList.forEach { domain ->
            Cookie(
                name = name,
                value = value,
                domain = domain,
                path = path,
                secure = true,
                hostOnly = false
            ).let {
                result.add(it)
            }
        }

        return result
    }
}
