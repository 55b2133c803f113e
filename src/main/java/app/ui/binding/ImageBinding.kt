/*
 * Inflates or binds a layout whose root is itself the ImageView, so getRoot and secondaryItem are
 * the same view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import resources.R

/** Binds image.xml (written by hand, as the view-binding generator would). */
class ImageBinding private constructor(private val rootView: ImageView, val secondaryItem: ImageView) : ViewBinding {
    override fun getRoot(): ImageView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageBinding {
            // Inflated with attach false so the root is returned, then added by hand when asked;
            // with a null parent, nothing is added.
            val root = inflater.inflate(R.layout.image, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the root is not an ImageView.
         */
        fun bind(root: View): ImageBinding = ImageBinding(
            root as ImageView, root
        )
    }
}
