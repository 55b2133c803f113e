/*
 * Emits a "trackerid" cookie on each domain holding the repository's value. The value is fetched
 * on every call, so a changed id shows up at the next refresh.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

import tracking.UpaIdRepository

@Keep
class TrackerIdCookiesProvider(
    domainList: List<String>,
    private val upaIdRepository: UpaIdRepository
) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        return createCookies(COOKIE_TRACKER_ID, upaIdRepository.get())
    }

    private companion object{
        const val COOKIE_TRACKER_ID = "trackerid"
    }

}
