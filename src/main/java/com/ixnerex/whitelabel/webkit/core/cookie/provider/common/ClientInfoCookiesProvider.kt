/*
 * Emits an "X-ClientInfo" cookie on each configured domain. Its value is the string form of the
 * ClientInfo, URL-encoded as UTF-8. The encoding turns spaces into '+' and escapes semicolons and
 * equals signs, so they cannot break the header string.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo

import java.net.URLEncoder

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

internal class ClientInfoCookiesProvider(
    domainList: List<String>,
    private val clientInfo: ClientInfo
) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        val clientInfoValue: String = URLEncoder.encode(clientInfo.toString(), "utf-8")
        return createCookies(COOKIE_CLIENT_INFO, clientInfoValue)
    }

    @Keep
    private companion object {
        const val COOKIE_CLIENT_INFO = "X-ClientInfo"
    }
}
