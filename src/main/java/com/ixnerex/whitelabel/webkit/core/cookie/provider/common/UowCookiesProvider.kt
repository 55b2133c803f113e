/*
 * Emits an "X-UOW-CUSTOM" cookie on each domain holding the repository's current value, fetched on
 * every call. Unlike the client info cookie, the value is passed without URL-encoding.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

import uow.UowRepository

@Keep
class UowCookiesProvider(
    domainList: List<String>,
    private val repository: UowRepository
) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        return createCookies(X_UOW_CUSTOM, repository.get())
    }

    private companion object {
        const val X_UOW_CUSTOM = "X-UOW-CUSTOM"
    }
}
