/*
 * NavigationTooltipResolver asks its strategies in order and calls createContent only on the first
 * whose shouldShow returns true for the model and page.
 */
package strategy

import android.view.LayoutInflater
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import tooltipmodel.NavigationBarTooltipContext

/** One kind of toolbar tooltip: whether a model applies to a page, and showing it there. */
interface TooltipStrategy {
    fun shouldShow(model: TooltipModel?, navigationBarTooltipContext: NavigationBarTooltipContext): Boolean

    fun reset()

    fun createContent(layoutInflater: LayoutInflater, navigationBarTooltipContext: NavigationBarTooltipContext, model: TooltipModel?)
}
