/*
 * Implements Logger for the navigation bar by forwarding to Logger's companion. Events become
 * breadcrumbs, mostly under the NAVIGATION name with a map of the bar's fields. Errors go to
 * logException or reportException, which log them and pass them to the trackers. tracker exposes
 * this object as a Logger, and null field values stay in the maps as nulls.
 */
package logging

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel

/** The navigation bar's tracker: its events become breadcrumbs and its errors reported exceptions. */
object LogTag : Logger {
    const val NAVIGATION = "NAVIGATION"

    val tracker: Logger get() = this

    override fun trackNavigationBar(navigationId: String?, url: String?, type: String) =
        Logger.breadcrumb(NAVIGATION, mapOf("navigationId" to navigationId, "url" to url, "type" to type))

    /**
     * reportException passes no message, so only the throwable and the tag reach the trackers.
     */
    override fun error(throwable: Throwable, tag: String?) = Logger.reportException(throwable, tag)

    override fun track(action: String, data: Map<String, String>) = Logger.breadcrumb(action, data)

    override fun logError(e: Exception, tag: String, message: String) = Logger.reportException(e, tag, message)

    /**
     * Both logError overloads end in Logger.logException; a call with an Exception and two strings
     * resolves to the override above.
     */
    fun logError(throwable: Throwable, subTag: String?, message: String? = null, tags: Map<String, String>? = null) =
        Logger.logException(throwable, subTag, message, tags)

    fun logException(throwable: Throwable, tag: String?, message: String?, data: Map<String, String>? = null) =
        Logger.logException(throwable, tag, message, data)

    fun log(e: Exception, tag: String) = Logger.reportException(e, tag)

    /**
     * The exception's own message, possibly null, becomes the log message, and args becomes the
     * context.
     */
    fun log(exception: Exception, composableSource: String, args: Map<String, String>) =
        Logger.logException(exception, composableSource, exception.message, args)

    fun logSecondaryItems(navigationBarId: String?, navigationBarType: String, navigationBarBackgroundStyle: String?, items: List<String>) =
        Logger.breadcrumb(NAVIGATION, mapOf("navigationId" to navigationBarId, "type" to navigationBarType,
            "backgroundStyle" to navigationBarBackgroundStyle, "secondaryItems" to items))

    /**
     * title is the title models' texts joined with spaces, a null text counting as empty, so
     * "Hotels" and "Paris" give "Hotels Paris".
     */
    fun logSearchBoxLoaded(tag: String?, product: String?, flow: String?, pageId: String?, title: List<NavigationBarTextIconModel>?,
                           loadTimeSinceCreationToSearchActive: String, subtitle: List<NavigationBarTextIconModel>?) =
        logLoaded("searchBoxLoaded", tag, product, flow, pageId, title?.joinToString(" ") { it.text.orEmpty() }, loadTimeSinceCreationToSearchActive, subtitle)

    fun logTitleLoaded(tag: String?, product: String?, flow: String?, pageId: String?, title: String?,
                       loadTimeSinceCreationToSearchActive: String, subtitle: List<NavigationBarTextIconModel>?) =
        logLoaded("titleLoaded", tag, product, flow, pageId, title, loadTimeSinceCreationToSearchActive, subtitle)

    /**
     * subtitle is joined with " · " instead and stays null for a null list; event tells the two
     * load kinds apart under the one NAVIGATION name.
     */
    private fun logLoaded(event: String, tag: String?, product: String?, flow: String?, pageId: String?, title: String?, loadTime: String,
                          subtitle: List<NavigationBarTextIconModel>?) =
        Logger.breadcrumb(NAVIGATION, mapOf("event" to event, "navigationId" to tag, "product" to product, "flow" to flow, "pageId" to pageId,
            "title" to title, "loadTime" to loadTime, "subtitle" to subtitle?.joinToString(" · ") { it.text.orEmpty() }))

    fun logIconClick(navigationBarIdTrace: String?, iconId: String?) =
        Logger.breadcrumb(NAVIGATION, mapOf("navigationId" to navigationBarIdTrace, "iconClick" to iconId))
}
