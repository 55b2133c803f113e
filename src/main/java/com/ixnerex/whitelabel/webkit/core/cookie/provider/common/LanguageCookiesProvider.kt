/*
 * Emits a "lang" cookie on each domain carrying the environment's current language name, read
 * again at every call. When no language is set it returns an empty list instead of a cookie.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment

@Keep
class LanguageCookiesProvider(domainList: List<String>) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        val cookies = WLEnvironment.language?.let {
            createCookies(LANGUAGE, it.languageName)
        }

        return cookies ?: listOf()

    }

    private companion object{
        const val LANGUAGE = "lang"
    }
}
