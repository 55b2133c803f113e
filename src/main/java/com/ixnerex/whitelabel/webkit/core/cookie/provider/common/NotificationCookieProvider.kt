/*
 * Emits an "AppAllowsNotifications" cookie on each domain whose value is "true" or "false". The
 * flag is fixed when the provider is built, so a later change needs a new instance.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

@Keep
class NotificationCookieProvider(domainList: List<String>, private val areNotificationsEnabled: Boolean) :
    AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        return createCookies(ALLOW_NOTIFICATIONS, areNotificationsEnabled.toString())
    }

    private companion object {
        private const val ALLOW_NOTIFICATIONS = "AppAllowsNotifications"
    }
}
