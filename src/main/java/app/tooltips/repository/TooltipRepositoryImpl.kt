/*
 * Returns the first tooltip, in list order, whose id has no match among the stored displayed
 * tooltips, or null when all were shown or the list is empty.
 */
package app.tooltips.repository

import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

class TooltipRepositoryImpl(private val storage: NavigationBarTooltipsStorage) : TooltipRepository {

    override fun pickTooltip(tooltips: List<TooltipModel>): TooltipModel? {
        val displayedTooltips = storage.getDisplayedTooltips()
        for (model in tooltips) {
            val displayed = displayedTooltips.find { it.tooltipId == model.id } != null
            if (!displayed) {
                return model
            }
        }
        return null
    }
}
