/*
 * Drawable resource ids for the tooltip's arrow and button.
 */
package res

import com.ixnerex.whitelabel.webkit.R

object TooltipDrawables {
    val arrow: Int = R.drawable.tooltip_arrow
    val button: Int = R.drawable.tooltip_button
}
