/*
 * Binds text_image.xml: a FrameLayout root holding an image and a title, both found by id under
 * the root.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds text_image.xml (written by hand, as the view-binding generator would). */
class TextImageBinding private constructor(private val rootView: FrameLayout, val secondaryItem: ImageView, val titleView: TextView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextImageBinding {
            // Inflated detached so the root is returned, then added to the parent when asked; with
            // a null parent, nothing is added.
            val root = inflater.inflate(R.layout.text_image, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast requires a FrameLayout root, and the children are looked up by their ids,
         * secondaryItem and titleView.
         */
        fun bind(root: View): TextImageBinding = TextImageBinding(
            root as FrameLayout, root.findViewById(R.id.secondaryItem), root.findViewById(R.id.titleView)
        )
    }
}
