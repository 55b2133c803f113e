/*
 * Holds one instance of each factory, built once per registry, and findByType asks them in list
 * order. Only the search-box factory receives the listener; the title and logo factories take
 * none.
 */
package mainviews

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common.SearchBoxToolbarMainViewFactory
import factory.ToolbarMainViewFactory

/**
 * The main-view factories of the bar: TITLE, SEARCH_BOX_V2 and LOGO. The listener gets the clicks
 * on the main view.
 */
class MainViewRegistry(listener: ((NavigationMain) -> Unit)?) {

    /**
     * List order decides which factory wins when more than one accepts a type.
     */
    private val factories: List<ToolbarMainViewFactory> = listOf(
        TitleToolbarMainViewFactory(),
        SearchBoxToolbarMainViewFactory(listener),
        LogoToolbarMainViewFactory()
    )

    /** The first factory that can create the type; null for a null or unknown type. */
    fun findByType(type: String?): ToolbarMainViewFactory? = factories.firstOrNull { it.canCreate(type) }
}
