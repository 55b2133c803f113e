/*
 * The read side of the bar config. The tooltip list is derived from the same model that
 * getConfigModel returns.
 */
package app.navigation.repository

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

/**
 * The bar config model (rules, default configs, remote secondary items) and its tooltips.
 */
interface NavigationBarRepository {
    fun getConfigModel(): NavigationBarConfigModel?

    fun getTooltipModels(): List<TooltipModel>
}
