/*
 * Emits the fixed cookie "X-ShowSboxInWebview=true" on each configured domain, with no path
 * attribute. It reads no outside state, so every call gives the same list.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

@Keep
class ExtraCookiesProvider(domainList: List<String>) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        return createCookies(SHOW_BOX_IN_WEB_VIEW_NAME, SHOW_BOX_IN_WEB_VIEW_VALUE)
    }

    private companion object{
        const val SHOW_BOX_IN_WEB_VIEW_NAME = "X-ShowSboxInWebview"
        const val SHOW_BOX_IN_WEB_VIEW_VALUE = "true"
    }
}
