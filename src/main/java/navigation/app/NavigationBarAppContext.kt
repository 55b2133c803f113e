/*
 * Declares the values the bar reads from its host app and two hooks back into it. items is the
 * only writable property, and it holds the same Domain type that DomainMatcher implementations
 * test hosts against.
 */
package navigation.app

import android.app.Application
import app.tracker.ExceptionTracker
import navigation.context.Domain

/**
 * The host app's context for the navigation bar: who the app is (channel, country, language), the
 * domains it opens and its A/B params. Held by NavigationBarAppManager.
 */
interface NavigationBarAppContext {
    val application: Application
    val countryCode: String
    val language: String
    val channelId: String
    /**
     * Nullable, so every caller must cope with an app that supplies no tracker.
     */
    val exceptionTracker: ExceptionTracker?
    var items: List<Domain>?
    val variant: String?
    val stateName: String
    val extras: Map<String, String>
    val params: Map<String, String>
    val channel: String?
    val upaId: String?
    val headers: Map<String, String>?

    fun trackEvent(action: String, category: String, extra: Map<String, String>)

    /**
     * Takes plain strings, whereas items holds Domain values.
     */
    fun updateDomains(domains: List<String>)
}
