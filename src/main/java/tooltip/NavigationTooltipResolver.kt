/*
 * show draws with the first strategy that accepts, then dismisses the tooltip through the facade,
 * so it is not offered again. Each early return leaves the tooltip pending.
 */
package tooltip

import android.view.LayoutInflater
import android.view.View
import app.tooltips.NavigationBarTooltipFacade
import app.tooltips.TooltipServiceImpl
import com.ixnerex.whitelabel.webkit.tooltips.resolvers.navigationBar.type.CartNavigationBarTooltipStrategy
import com.ixnerex.whitelabel.webkit.tooltips.resolvers.navigationBar.type.SearchBoxNavigationBarTooltipStrategy
import strategy.TooltipStrategy
import tooltipmodel.NavigationBarTooltipContext

/**
 * Shows the toolbar tooltip that is due (the first of the bar config's tooltips not yet stored as
 * shown) when one of the strategies takes it for the page, over [rootView], and stores it as shown.
 */
class NavigationTooltipResolver(
    rootView: View,
    private val layoutInflater: LayoutInflater,
    private val facade: NavigationBarTooltipFacade = TooltipServiceImpl.getService(rootView.context.applicationContext),
) {
    /**
     * Order matters: the cart strategy is asked before the search box, and both share the facade
     * given to the constructor.
     */
    private val strategies: List<TooltipStrategy> = listOf(
        CartNavigationBarTooltipStrategy(rootView, facade),
        SearchBoxNavigationBarTooltipStrategy(rootView, facade),
    )

    fun show(context: NavigationBarTooltipContext) {
        val model = facade.currentTooltip() ?: return
        // A tooltip without an id could not be dismissed afterwards, so it is not shown.
        val tooltipId = model.id ?: return
        val strategy = strategies.firstOrNull { it.shouldShow(model, context) } ?: return
        strategy.createContent(layoutInflater, context, model)
        facade.dismissTooltip(context.toolbar.navigationId.orEmpty(), tooltipId)
    }
}
