/*
 * Emits a "country" cookie on each domain carrying the name of the environment's country code,
 * read at each call. When no country code is set it returns an empty list.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment

internal class CountryCookiesProvider(domainList: List<String>) : AbstractCookiesProvider(
    domainList
) {

    override fun provideCookies(): List<Cookie> {
        val countryCookies = WLEnvironment.countryCode?.let {
            createCookies(COUNTRY, it.name)
        }

        return countryCookies ?: listOf()

    }

    @Keep
    private companion object{
        const val COUNTRY = "country"
    }
}
