package tooltipmodel

import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar

/** The page a toolbar tooltip may be shown on: its URL and the toolbar drawn for it. */
data class NavigationBarTooltipContext(
    val url: String?,
    val toolbar: WlToolbar,
)
