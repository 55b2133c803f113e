/*
 * Holds a colour resource id, to be resolved against a Context.
 */
package res

import com.ixnerex.whitelabel.webkit.R

object TooltipColors {
    val primary: Int = R.color.tooltip_primary
}
