/*
 * Turns a navigation bar model into the matching default web view context. For each of the two
 * supported model kinds, it first logs a tracking event with the navigation id, the model's URL
 * and a style label. Any other model yields null and logs nothing.
 */
package navigationcontext

import logging.LogTag
import logging.Logger
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.SearchBoxWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarIdentifier

/**
 * The tracker defaults to LogTag.tracker; passing another Logger sends the tracking calls there
 * instead.
 */
class NavigationBarContextFactory(
    private val navigationBarTrackerIdentifier: NavigationBarIdentifier,
    private val navigationBarTracker: Logger = LogTag.tracker
) : NavigationBarContextCreator {

    override fun createContext(model: NavigationBarModel): NavigationBarContext? =
        when (model) {
            is SearchBoxWebViewNavigationBarModel -> {
                // Tracking runs before the context is built, so the event is logged even if
                // context construction then fails. A search-box model is labelled SEARCH_BOX_V2.
                navigationBarTracker.trackNavigationBar(navigationBarTrackerIdentifier.navigationId, model.url, "SEARCH_BOX_V2")
                SearchBoxWebViewDefaultNavigationBarContext(model.url)
            }
            is TitleWebViewNavigationBarModel -> {
                // A title-only model is labelled TITLE, and its context keeps only the URL.
                navigationBarTracker.trackNavigationBar(navigationBarTrackerIdentifier.navigationId, model.url, "TITLE")
                OnlyTitleWebViewDefaultNavigationBarContext(model.url)
            }
            else -> null
        }
}
