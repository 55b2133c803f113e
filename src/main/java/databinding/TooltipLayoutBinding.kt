/*
 * Follows the same inflate-then-bind path as the other bindings, but implements PopupBinding and
 * requires a LinearLayout root. The generated overloads let Java callers pass just an inflater,
 * which inflates detached from any parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import binding.PopupBinding
import com.ixnerex.whitelabel.webkit.R

/** View binding of layout tooltip_layout. */
class TooltipLayoutBinding private constructor(
    private val rootView: LinearLayout,
    val title: TextView,
    val subtitle: TextView,
    val acceptTooltip: Button,
    val skipTooltip: TextView,
) : PopupBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TooltipLayoutBinding {
            // Inflated detached, so bind gets the layout's own root rather than the parent.
            val root = inflater.inflate(R.layout.tooltip_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): TooltipLayoutBinding = TooltipLayoutBinding(
            view as LinearLayout,
            view.findViewById(R.id.title),
            view.findViewById(R.id.subtitle),
            view.findViewById(R.id.acceptTooltip),
            view.findViewById(R.id.skipTooltip),
        )
    }
}
