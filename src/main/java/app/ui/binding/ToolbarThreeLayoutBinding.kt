/*
 * Binds toolbar_three_layout.xml: a LinearLayout root holding the second layout, the back-icon
 * container, the main view frame and the secondary-items row.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds toolbar_three_layout.xml (written by hand, as the view-binding generator would). */
class ToolbarThreeLayoutBinding private constructor(private val rootView: LinearLayout, val secondLayout: LinearLayout, val navigationBackIcon: LinearLayout, val mainView: FrameLayout, val secondaryItems: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarThreeLayoutBinding {
            // Inflated with attach false so the root comes back, then added to the parent only
            // when attachToParent is true.
            val root = inflater.inflate(R.layout.toolbar_three_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout. The four children are looked up by id under it, so the
         * same call works on attached and detached roots.
         */
        fun bind(root: View): ToolbarThreeLayoutBinding = ToolbarThreeLayoutBinding(
            root as LinearLayout, root.findViewById(R.id.secondLayout), root.findViewById(R.id.navigationBackIcon), root.findViewById(R.id.mainView), root.findViewById(R.id.secondaryItems)
        )
    }
}
