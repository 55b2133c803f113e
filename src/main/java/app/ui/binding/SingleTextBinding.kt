/*
 * Inflates or binds single_text.xml, whose root is the TextView itself, so getRoot and textView
 * are the same view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds single_text.xml (written by hand, as the view-binding generator would). */
class SingleTextBinding private constructor(private val rootView: TextView, val textView: TextView) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SingleTextBinding {
            // The parent supplies layout params only, and addView runs afterwards only when
            // attachToParent is true.
            val root = inflater.inflate(R.layout.single_text, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the root is not a TextView.
         */
        fun bind(root: View): SingleTextBinding = SingleTextBinding(
            root as TextView, root
        )
    }
}
