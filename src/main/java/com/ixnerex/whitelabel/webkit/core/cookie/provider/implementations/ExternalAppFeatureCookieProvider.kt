/*
 * Each feature's alias becomes its own registered ExternalCookieProvider, with the value true on
 * all given domains. A null feature list registers nothing, and calling this twice registers
 * duplicates.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.implementations

import com.ixnerex.whitelabel.webkit.core.cookie.provider.common.CookieProvider
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitFeatures

/** Tells the pages which app features the host turned on: one "<alias>=true" cookie per feature. */
object ExternalAppFeatureCookieProvider {
    private const val ENABLED = "true"

    fun registerFeatureCookies(domains: List<String>, features: List<DespegarWebKitFeatures>?) {
        features?.forEach { CookieProvider.register(ExternalCookieProvider(it.alias, ENABLED, domains)) }
    }
}
