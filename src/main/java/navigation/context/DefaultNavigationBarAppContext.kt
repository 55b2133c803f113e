/*
 * App context built from fixed constructor values. Its channel mirrors channelId, stateName is
 * read live from the app state provider, and items are replaced from host lists. Extras and params
 * are always empty, so AB conditions checked against this context match only when their branch is
 * null.
 */
package navigation.context

import android.app.Application
import appstate.AppStateProvider
import navigation.app.NavigationBarAppContext
import app.tracker.ExceptionTracker

class DefaultNavigationBarAppContext(
    override val application: Application,
    override val countryCode: String,
    override val language: String,
    override val channelId: String,
    override val exceptionTracker: ExceptionTracker?,
    override var items: List<Domain>? = null,
    override val variant: String? = null,
    override val upaId: String? = null,
    override val headers: Map<String, String>? = null,
) : NavigationBarAppContext {

    override val channel: String?
        get() = channelId

    /**
     * The hosts become the items DOMAIN conditions match against.
     */
    override fun updateDomains(domains: List<String>) {
        // Replaces the previous items rather than appending; for example, ["a.com", "b.com"]
        // yields exactly two Domain items.
        items = domains.map { Domain(it) }
    }

    /**
     * Evaluated on every read, so currentStateName runs on the provider each time.
     */
    override val stateName: String
        get() = AppStateProvider.getInstance(application.applicationContext).currentStateName()

    /**
     * Discards every event; nothing is tracked through this context.
     */
    override fun trackEvent(
        action: String,
        category: String,
        extra: Map<String, String>,
    ) { }

    override val extras: Map<String, String>
        get() = emptyMap()

    override val params: Map<String, String>
        get() = emptyMap()
}
