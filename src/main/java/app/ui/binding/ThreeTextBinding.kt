/*
 * Binds three_text.xml: a ConstraintLayout holding the start text, the separator and the end text.
 * This is the binding the layout strategies arrange with a ConstraintSet.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds three_text.xml (written by hand, as the view-binding generator would). */
class ThreeTextBinding private constructor(private val rootView: ConstraintLayout, val startText: TextView, val separator: TextView, val endText: TextView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThreeTextBinding {
            // The parent gives the root its layout params, and attachment to the parent is done by
            // hand afterwards.
            val root = inflater.inflate(R.layout.three_text, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The children are found by id under the ConstraintLayout root, and the cast throws for
         * any other root type.
         */
        fun bind(root: View): ThreeTextBinding = ThreeTextBinding(
            root as ConstraintLayout, root.findViewById(R.id.startText), root.findViewById(R.id.separator), root.findViewById(R.id.endText)
        )
    }
}
