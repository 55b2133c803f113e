/*
 * currentTooltip is null when no tooltip is due. dismissTooltip needs both the view id and the
 * tooltip id, and track accepts a null elementId.
 */
package app.tooltips

import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

/** The toolbar tooltips as the screens see them: which one is due, recording it, tracking clicks. */
interface NavigationBarTooltipFacade {
    fun dismissTooltip(viewId: String, tooltipId: String)

    fun currentTooltip(): TooltipModel?

    fun track(id: String, elementId: String?)
}
